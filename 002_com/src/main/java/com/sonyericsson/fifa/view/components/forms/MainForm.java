package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.ChangeTeamAction;
import com.sonyericsson.fifa.view.action.MoreExtrasSelected;
import com.sonyericsson.fifa.view.action.MoreSelectedAction;
import com.sonyericsson.fifa.view.action.OpenExtraVideosAction;
import com.sonyericsson.fifa.view.action.OptionsAction;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListComponentsContainer;
import com.sonyericsson.fifa.view.components.list.ListItemButton;
import com.sonyericsson.fifa.view.components.list.ListItemMore;
import com.sonyericsson.fifa.view.components.listener.KeyListener;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sonyericsson.fifa.view.components.listener.TouchListener;
import com.sonyericsson.fifa.view.components.tabs.TabsManager;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;

import java.util.Vector;

/**
 * Has 3 tabs and a ListItemFeedTicker.
 * 
 */
public class MainForm extends BaseForm {
	/** Notify the touch actions back to controller. */
	private SelectableItemListener selectListener = null;
	/** Index my team tab in container. */
	public static final int ID_MY_TEAM = 0;
	/** Index tournament tab in container. */
	public static final int ID_TOURNAMENT = 1;
	/** Index my entertainment tab in container. */
	public static final int ID_ENTERTAINMENT = 2;
	/** The tabs manager. */
	private TabsManager tabsManager = null;

	/**
	 * Constructor.
	 */
	public MainForm() {
		super();
		// The tabs manager is created through the getter here. Every later access also goes
		// through getTabsManager.
		addComponent(getTabsManager());
		addSoftkey();
	}

	/**
	 * Update the soft key labels.
	 * 
	 * @param tabIndex
	 *            the tab index
	 */
	public void setSoftKeyLabel(int tabIndex) {
		try {
			// -6 is the left softkey
			if (tabIndex == ID_MY_TEAM) {
				// Only the My Team tab shows and enables the left Update softkey. Other tabs clear
				// and disable it.
				setLeftSoftkeyLabel(FifaResources
						.getMessage("FANAPP_UPDATE_SK"));
				setSoftkeyEnabled(-6, true);
			} else {
				setLeftSoftkeyLabel(null);
				setSoftkeyEnabled(-6, false);
			}
			// The middle and right labels are the same on every tab.
			setMiddleSoftkeyLabel(FifaResources
					.getMessage("FANAPP_SK_SELECT_TXT"));
			setRightSoftkeyLabel(FifaResources
					.getMessage("FANAPP_SK_BACK_TXT"));

		} catch (ComponentException e) {
			// Failures are printed, not rethrown, so labels set earlier in the call remain.
			e.printStackTrace();
		}
	}

	/**
	 * @return the tabs manager
	 */
	private TabsManager getTabsManager() {
		if (tabsManager == null) {
			tabsManager = new TabsManager();
		}
		return tabsManager;
	}

	/**
	 * Notifies the selectedItem to the listener.
	 * 
	 * @param selectedItem
	 *            the selectedItem to notify.
	 */
	private void notifySelectedItem(Item selectedItem) {
		if (selectListener != null) {
			selectListener.selectedItem(selectedItem.getAction());
		}
	}

	/**
	 * @return the ListItemButton.
	 */
	private ListItemButton getChangeTeamItem() {
		// The height is the list item height less 5, e.g. 40 gives 35.
		ListItemButton changeTeam = new ListItemButton(false, true);
		changeTeam.setListItemLayout();
		changeTeam.setPreferredH(getAttributes().getListItemHeight() - 5);
		changeTeam.setText(FifaResources
				.getMessage("FANAPP_MYTEAM_TITLE_CHANGE_TEAM_TXT"));
		changeTeam.setAction(new ChangeTeamAction());
		return changeTeam;
	}

	/**
	 * Set the main form listener.
	 * 
	 * @param keyListener
	 *            the main form key action listener.
	 */
	public void setKeyListener(KeyListener keyListener) {
		super.setKeyListener(keyListener);
	}

	/**
	 * Set the SelectableItemListener.
	 * 
	 * @param selectableListener
	 *            The SelectableItemListener instance.
	 */
	public void addSelectedItemListener(SelectableItemListener selectableListener) {
		this.selectListener = selectableListener;

	}

	/**
	 * Remove the SelectableItemListener.
	 * 
	 * @param selectableListener
	 *            The SelectableItemListener instance.
	 */
	public void removeSelectedItemListener(
			SelectableItemListener selectableListener) {
		// This clears the listener whatever instance is passed in.
		this.selectListener = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTouchListener(TouchListener touchListener) {
		super.setTouchListener(touchListener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void pointerPressed(int x, int y) {
		if (Display.getInstance().isTouchScreenDevice()) {
			int action = getTabsManager().verifyPointerPressed(x, y);
			// -1: outside any item, 2: inside an item, otherwise a tab
			if (action == -1) {
				super.pointerPressed(x, y);
			} else if (action == ListComponentsContainer.SELECTED_ITEM_ACTION) {
				// A press inside an item captures it without calling the base form. Notification
				// waits for the release.
				selectedItem = getTabsManager().getSelectedItem();
			} else {
				// Any other result is forwarded to notifyTouchPressed as the tab that was touched.
				notifyTouchPressed(0, action);
			}
		}
		// This runs even on non-touch devices, so the labels follow whatever tab the manager
		// reports after the press.
		setSoftKeyLabel(getTabsManager().getCurrentTab());
	}

	/**
	 * {@inheritDoc}
	 */
	public void pointerReleased(int x, int y) {
		// The base form handles the release first. selectedItem is then delivered once and
		// cleared.
		super.pointerReleased(x, y);
		if (selectedItem != null) {
			notifySelectedItem(selectedItem);
			selectedItem = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void pointerDragged(int x, int y) {
		if (Display.getInstance().isTouchScreenDevice()) {
			super.pointerDragged(x, y);
		}
	}

	/** {@inheritDoc} */
	public void keyPressed(int keyCode) {
		// -5 is the fire (select) key
		if (keyCode == -5) {
			// The fire key captures the current item and always reaches the base form.
			selectedItem = getTabsManager().getSelectedItem();
			super.keyPressed(keyCode);
		} else if (getTabsManager().verifyKeyPressed(keyCode)) {
			super.keyPressed(keyCode);
		}
	}

	/** {@inheritDoc} */
	public void show() {
		// Labels are refreshed for the current tab before the form is displayed.
		setSoftKeyLabel(getTabsManager().getCurrentTab());
		super.show();
	}

	/** {@inheritDoc} */
	public void keyReleased(int keyCode) {
		// Unlike ListItemsForm, the base form sees the release before the listener is notified.
		super.keyReleased(keyCode);
		if (keyCode == -5 && selectedItem != null) {
			notifySelectedItem(selectedItem);
			selectedItem = null;
		}
	}

	/**
	 * Add item to the choosen tab.
	 * 
	 * @param tabIndex
	 *            the tab index
	 * @param subGroup
	 *            the subgroup to add the item
	 * @param title
	 *            the item title
	 * @param subTitle
	 *            the item subtitle
	 */
	public void addItem(int tabIndex, String subGroup, String title,
			String subTitle) {
		getTabsManager().addItem(tabIndex, subGroup, title, subTitle);
	}

	/**
	 * Add a ticker scroll message
	 * 
	 * @param finished
	 *            true when the feed update has finished.
	 */
	public void addFeedTicker(boolean finished) {
		getTabsManager().addFeedTicker(finished);
	}

	/**
	 * Remove the feed ticker.
	 */
	public void removeFeedTicker() {
		getTabsManager().removeFeedTicker();
	}

	/**
	 * Check if the feed ticker has finished.
	 * 
	 * @return The ticker status.
	 */
	public boolean isTickerFinished() {
		return getTabsManager().isFeedTickerFinished();
	}

	/**
	 * Adds a fifa button.
	 */
	public void addFifaButton() {
		getTabsManager().showFifaButton(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
	}

	/**
	 * Add a more item to the news subgroup.
	 * 
	 * @param teamCode
	 *            the team code.
	 */
	public void addMoreItem(String teamCode) {
		Action action = new MoreSelectedAction(teamCode);
		// The group is found by its localized title, so the key must match the one used in
		// myTeamAddGroups.
		getTabsManager().addItem(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"),
				createMoreButton(FifaResources.getMessage("FANAPP_MYTEAM_MORE_TXT"), action));
	}

	/**
	 * Add the change team item.
	 */
	public void addChangeTeamItem() {
		getTabsManager().addItem(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TEAM_TXT"),
				getChangeTeamItem());
	}

	/**
	 * Add the Options item.
	 */
	public void addOptionsItem() {
		Action action = new OptionsAction();
		getTabsManager().addItem(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TEAM_TXT"),
				createMoreButton(FifaResources.getMessage("FANAPP_OPTIONS_TXT"), action));
	}

	/**
	 * Add the "more extras" item.
	 */
	public void addMoreExtrasItem() {
		Action action = new MoreExtrasSelected();
		// The title key must match the one used in entertainmentAddGroups, or no group will match.
		getTabsManager().addItem(ID_ENTERTAINMENT,
				FifaResources.getMessage("FANAPP_EXTRAS_TXT"),

				createMoreButton(FifaResources.getMessage("FANAPP_MORE_EXTRAS_TXT"), action));
	}

	/**
	 * Fill the empty space with fake items.
	 * 
	 * @param tab
	 *            the tab to check the empty space.
	 */
	public void fillEmptySpace(int tab) {
		getTabsManager().fillEmptySpace(tab);
	}

	/**
	 * Update the image of a list item.
	 * 
	 * @param itemPosition
	 *            the item position.
	 * @param imagePath
	 *            the image path.
	 */
	public void setItemPicture(int itemPosition, String imagePath) {
		// This always targets the My Team news group.
		getTabsManager().setItemPicture(MainForm.ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"),
				itemPosition, imagePath);

	}

	/**
	 * Adds an item to a tab and subgroup.
	 * 
	 * @param tabIndex
	 *            the tab where the item must be add.
	 * @param subGroup
	 *            the subgroup where the item must be add.
	 * @param titleText
	 *            the title of the item.
	 * @param subtitleText
	 *            the subtitle of the item.
	 * @param iconPath
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	public void addItem(int tabIndex, String subGroup, String titleText,
			String subtitleText, String iconPath, Action action) {
		getTabsManager().addItem(tabIndex, subGroup, titleText, subtitleText,
				iconPath, action);
	}

	/**
	 * Adds an item to a tab and subgroup.
	 * 
	 * @param tabIndex
	 *            the tab where the item must be add.
	 * @param subGroup
	 *            the subgroup where the item must be add.
	 * @param titleText
	 *            the title of the item.
	 * @param subtitleText
	 *            the subtitle of the item.
	 * @param icon
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	public void addItem(final int tabIndex, final String subGroup,
			final String titleText, final String subtitleText,
			final Image icon, final Action action) {
		getTabsManager().addItem(tabIndex, subGroup, titleText, subtitleText,
				icon, action);
	}

	/**
	 * Adds the ExtraVideos item.
	 */
	public void addExtraVideosItem() {
		Action action = new OpenExtraVideosAction();
		getTabsManager().addItem(
				ID_ENTERTAINMENT,
				FifaResources.getMessage("FANAPP_ENTERTAINMENT_VIDEOS_TXT"),
				createMoreButton(FifaResources.getMessage("FANAPP_DOWNLOADABLE_VIDEOS_TXT"), action));

	}

	/**
	 * Construct an more item button.
	 * 
	 * @param message
	 *            the item title.
	 * @param action
	 *            the more action to be performed.
	 * @return The more button.
	 */
	private ListItemMore createMoreButton(String message, Action action) {
		// The More, Options, More extras and Extra videos entries all use this. Each one gets its
		// own action.
		ListItemMore more = new ListItemMore();
		more.setText(message);
		more.setAction(action);

		return more;
	}

	/**
	 * Remove all items.
	 */
	public void myTeamRemoveAll() {
		// Order is the wait indicator, news items, team items, then headline and country data. The
		// groups themselves are not re-added here.
		getTabsManager().removeWaitIndicator(ID_MY_TEAM);
		getTabsManager().removeAll(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
		getTabsManager().removeAll(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TEAM_TXT"));
		getTabsManager().removeFlagHeadline(ID_MY_TEAM);
		getTabsManager().removeCountryDataItem(ID_MY_TEAM);
	}

	/**
	 * Sets the flag headline.
	 * 
	 * @param teamCode
	 *            the team code.
	 */
	public void setFlagHeadline(String teamCode) {
		getTabsManager().setFlagHeadline(ID_MY_TEAM, teamCode);
	}

	/**
	 * Set the image paths for entertainment screen.
	 * 
	 * @param headlineFilename
	 *            the images path.
	 */
	public void setEntertainmentHeadline(String[] headlineFilename) {
		getTabsManager().setCrossfadeHeadline(ID_ENTERTAINMENT, headlineFilename, 1);
	}

	/**
	 * Set the crossfade position.
	 * 
	 * @param tabIndex
	 *            the tab which is going to insert the crossfade.
	 * @param posX
	 *            the x position to insert the crossfade.
	 */
	public void setCrossfadePosition(int tabIndex, int posX) {
		getTabsManager().setCrossfadePosition(tabIndex, posX);
	}

	/**
	 * Start the crossfade thread.
	 * 
	 * @param tabIndex
	 *            the tab index
	 */
	public void startCrossfade(int tabIndex) {
		getTabsManager().startCrossfade(tabIndex, this);
	}

	/**
	 * Stops the crossfade thread.
	 * 
	 * @param tabIndex
	 *            the tab index
	 */
	public void pauseCrossfade(int tabIndex) {
		getTabsManager().pauseCrossfade(tabIndex, this);
	}

	/**
	 * Construct an country data item to feed the fifa button.
	 * 
	 * @param title
	 *            the title of the group.
	 * @param flag
	 *            the flag image.
	 */
	public void addCountryDataItemToFlag(String title, String flag) {
		getTabsManager().addCountryDataItemToFlag(ID_MY_TEAM, title, flag);
	}

	/**
	 * Remove all items.
	 * 
	 * @param tabIndex
	 *            the tab index to be removed
	 * @param isLanguageChanged
	 *            true to update the softkey labels too
	 */
	public void refreshAll(int tabIndex, boolean isLanguageChanged) {
		// Items are removed for any index before the switch. Tournament groups are not rebuilt
		// here, so index 1 reaches the default branch and logs an error.
		getTabsManager().removeAll(tabIndex);
		switch (tabIndex) {
		case ID_MY_TEAM:
			getTabsManager().removeFlagHeadline(tabIndex);
			getTabsManager().removeCountryDataItem(tabIndex);
			myTeamAddGroups();
			break;
		case ID_ENTERTAINMENT:
			entertainmentAddGroups();
			break;
		default:
			Logger.logError(this.getClass(), "Invalid tab index");
			break;
		}
		// Softkey labels are refreshed only when isLanguageChanged is true.
		if (isLanguageChanged) {
			setSoftKeyLabel(tabIndex);
		}
	}

	/**
	 * Adds the MyTeam tab groups.
	 */
	public void myTeamAddGroups() {
		getTabsManager().addGroup(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
		getTabsManager().addGroup(ID_MY_TEAM,
				FifaResources.getMessage("FANAPP_MYTEAM_TEAM_TXT"));
	}

	/**
	 * Add the tournament groups.
	 * 
	 * @param groups
	 *            The group names.
	 */
	public void tournamentAddGroups(Vector groups) {
		// A null vector or a null element throws. Each element's toString becomes a group title,
		// added with anotherBg false.
		int size = groups.size();
		for (int i = 0; i < size; i++) {
			getTabsManager().addGroup(ID_TOURNAMENT, false,
					groups.elementAt(i).toString());
		}
	}

	/**
	 * Adds the Entertainment tab groups.
	 */
	public void entertainmentAddGroups() {
		getTabsManager().addGroup(ID_ENTERTAINMENT,
				FifaResources.getMessage("FANAPP_EXTRAS_TXT"));
		getTabsManager().addGroup(ID_ENTERTAINMENT,
				FifaResources.getMessage("FANAPP_ENTERTAINMENT_VIDEOS_TXT"));
	}

	/**
	 * Removes a wait indicator.
	 * 
	 * @param tabIndex
	 *            to remove the wait indicator.
	 */
	public void removeWaitIndicator(int tabIndex) {
		getTabsManager().removeWaitIndicator(tabIndex);
	}

	/**
	 * Shows a wait indicator.
	 * 
	 * @param tabIndex
	 *            The tab index.
	 * @param groupName
	 *            The group name.
	 */
	public void showWaitIndicator(final int tabIndex, final String groupName) {
		getTabsManager().showWaitIndicator(tabIndex, groupName);
	}

	/**
	 * Sets the focus to the first item in a group.
	 * 
	 * @param tabIndex
	 *            the tab index.
	 * @param groupName
	 *            the name of the group which the first item belongs to.
	 * @param scrollToHeadline
	 *            true to scroll to the headline.
	 */
	public void focusFirstItem(int tabIndex, String groupName,
			boolean scrollToHeadline) {
		getTabsManager().focusFirstItem(tabIndex, groupName);
		// scrollToHeadline decides which component getFirstComponent returns to scroll to.
		scrollComponentToVisible(getTabsManager().getFirstComponent(tabIndex,
				groupName, scrollToHeadline));
	}

	/**
	 * Checks if the first item is focused.
	 * 
	 * @param tabIndex
	 *            the tab index
	 * @param groupName
	 *            the tittle of the group
	 * @return true if the first item is focused.
	 */
	public boolean isFirstItemFocused(int tabIndex, String groupName) {
		return getTabsManager().isFirstItemFocused(tabIndex, groupName);
	}

	/**
	 * Checks if a group is empty.
	 * 
	 * @param tabIndex
	 *            The tab index.
	 * @return true if the group is empty.
	 */
	public boolean isGroupEmpty(int tabIndex) {
		return getTabsManager().isGroupEmpty(tabIndex);
	}

	/**
	 * Set the current tab.
	 * 
	 * @param tabId
	 *            tab id defined on MainForm.
	 */
	public void setTab(int tabId) {
		// Only the manager's current tab changes. Softkey labels follow on the next show or
		// pointer press.
		getTabsManager().setCurrentTab(tabId);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void hideNotify() {
		// Crossfade is paused on both tabs that have one, whichever tab is showing.
		super.hideNotify();
		pauseCrossfade(MainForm.ID_MY_TEAM);
		pauseCrossfade(MainForm.ID_ENTERTAINMENT);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void showNotify() {
		super.showNotify();

		// Only the current tab's crossfade restarts. On the tournament tab nothing starts.
		if (getTabsManager().getCurrentTab() == MainForm.ID_MY_TEAM) {
			startCrossfade(MainForm.ID_MY_TEAM);
		} else if (getTabsManager().getCurrentTab() == MainForm.ID_ENTERTAINMENT) {
			startCrossfade(MainForm.ID_ENTERTAINMENT);
		}

	}

}
