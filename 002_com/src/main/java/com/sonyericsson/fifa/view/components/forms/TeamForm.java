/*
 * Shows team news as one group of a ListItemsForm, titled from a resource string. addGroups must
 * run first: it sets news_group, and every other method passes that name to the superclass's
 * group-based variant, so before addGroups they pass null.
 */
package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.MoreSelectedAction;
import com.sonyericsson.fifa.view.components.list.ListItemMore;
import com.sun.lwuit.Image;

public class TeamForm extends ListItemsForm {
	
	private String news_group;

	public void addGroups() {
		news_group = FifaResources.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT");
		addGroup(news_group);
		addFifaButton(news_group);
	}

	private ListItemMore getMoreButton(final String teamCode) {
		// Builds a more item whose action carries the team code; addMoreItem puts it in the news
		// group.
		ListItemMore more = new ListItemMore();
		more.setText(FifaResources.getMessage("FANAPP_MYTEAM_MORE_TXT"));
		more.setAction(new MoreSelectedAction(teamCode));
		return more;
	}

	@Override
	public void removeAll() {
		super.removeAll(news_group);
	}

	@Override
	public void setFlagHeadline(final String teamCode) {
		super.setFlagHeadline(teamCode);
	}

	@Override
	public void addItem(String titleText, String subtitleText, String iconPath, Action action) {
		addItem(news_group, titleText, subtitleText, iconPath, action);
	}

	@Override
	public void addItem(String titleText, String subtitleText, Image icon, Action action) {
		addItem(news_group, titleText, subtitleText, icon, action);
	}

	public void addMoreItem(final String teamCode) {
		addItem(news_group, getMoreButton(teamCode));
	}
	
	@Override
	public void setItemPicture(final int itemIndex, final String picturePath) {
		super.setItemPicture(news_group, itemIndex, picturePath);
	}
	
	@Override
	public void showWaitIndicator() {
		// Uses the wait indicator height meant for forms that have a headline.
		super.showWaitIndicator(news_group, attributes.getWaitIndicatorHeightWithHeadline());
	}

	@Override
	public void removeWaitIndicator() {
		super.removeWaitIndicator(news_group);
	}
 
	public void refreshAll() {
		// The country data item is removed from the list components before the base refresh runs.
		listComponents.removeCountryDataItem();
		super.refreshAll(false);
	}

	public void focusFirstItem() {
		super.focusFirstItem(news_group);
	}

	/**
	 * Checks if the group is empty.
	 */
	public boolean isGroupEmpty() {
		return listComponents.isGroupEmpty();
	}
 
	public void fillEmptySpaceWithTeamFlag() {
		super.fillEmptySpaceWithTeamFlag(news_group);
	}
}
