package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.Feed;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.teamList.TeamListener;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.TeamItemSelectedAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.components.forms.MyTeamForm;

import java.util.Vector;

/**
 * Class to controll the more news view.
 */
public class MoreNewsView extends FifaAbstractView implements TeamListener {

	/**
	 * myTeam is refreshed from the model on every getLatestNews call.
	 */
	private Team myTeam;
	private MyTeamForm myTeamForm;
	/**
	 * This is set by teamUpdateFinished and cleared on every doShow.
	 */
	private boolean teamUpdated;
	private String teamCode;
	/**
	 * While this is true, the next doShow builds the list. It is cleared after the first build.
	 */
	private boolean firstUpdate;

	/**
	 * Only the 5 first news should be presented on my team view
	 */
	private static final int FEEDS_FIRST_PAGE = 5;

	/**
	 * Constructor for the MoreNewsView.
	 * 
	 */
	public MoreNewsView(Model model, String teamCode) {
		super(MORE_NEWS_VIEW_ID, model);
		teamUpdated = true;
		this.teamCode = teamCode;
		// The listener registered here is removed only when back (-7) is pressed in
		// performSoftkey.
		this.model.addTeamListener(this.teamCode, this);
		myTeamForm = new MyTeamForm();
		myTeamForm.addGroup(FifaResources
				.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
		firstUpdate = true;
		teamUpdated = true;
	}

	/**
	 * Gets the latest news items of the team
	 */
	private Vector getLatestNews() {
		Vector latestNews = null;

		myTeam = model.getTeam(teamCode);

		if (myTeam != null) {

			// Get feeds of the my team

			Feed feed = myTeam.getLatestNews();

			// Return null if no feeds
			if (feed != null) {
				// Returns a Vector of items
				latestNews = feed.getItems();
			}

		}
		return latestNews;
	}

	/**
	 * Add items to the list
	 */
	private void addListItems() {

		Vector itemList = null;

		// Get storyList
		itemList = getLatestNews();

		Enclosure enclosure = null;
		FeedItem item;
		int countList;
		// A null or empty feed adds no rows, but the wait indicator is still removed.
		if (itemList != null && !itemList.isEmpty()) {
			countList = itemList.size();

			// The loop starts at index 5. For 8 items, indices 5, 6 and 7 are listed. With 5 or
			// fewer items, nothing is added.
			for (int i = FEEDS_FIRST_PAGE; i < countList; i++) {
				item = ((FeedItem) itemList.elementAt(i));
				// Null feed items are skipped without adding a row.
				if (item != null) {
					enclosure = item.getEnclosure();
					// Create a event for when user select an item
					TeamItemSelectedAction teamItemAction = new TeamItemSelectedAction(
							i, teamCode);
					// If link to a picture
					if (enclosure != null && enclosure.getThumbPath() != null) {
						// The action keeps the feed index i, not the row number, so a selection
						// refers back to the full feed.
						myTeamForm.addItem(item.getTitle(), item
								.getDescription(), enclosure.getThumbPath(),
								teamItemAction);
					} else {
						// Adds text only
						myTeamForm.addItem(item.getTitle(), item
								.getDescription(), Images.getListIconDefault(),
								teamItemAction);
					}
				}
			}
		}
		// The wait indicator is removed whether or not any rows were added.
		myTeamForm.removeWaitIndicator();
	}

	private void addComponents() {

		addListItems();
		myTeamForm.addCountryDataItemToFlag(this.getTeamGroup(this.teamCode),
				teamCode + MyTeamView.FLAG_SUFFIX);
		myTeamForm.revalidate();

	}

	protected void doShow() throws ViewException {

		viewId = MORE_NEWS_VIEW_ID;
		// The wait indicator and list build happen only on the first show after construction,
		// because firstUpdate is never set true again.
		if (teamUpdated && firstUpdate) {
			firstUpdate = false;
			myTeamForm.showWaitIndicator((VerifyScreenDimension
					.getAttributesInstance().getWaitIndicatorHeightWithHeadline()));
			updateView();
			
		}
		// This is cleared on every show, so a team update that finishes while the view is hidden
		// does not rebuild the list later.
		teamUpdated = false;
		myTeamForm.setKeyListener(this);
		myTeamForm.setTouchListener(this);
		myTeamForm.setSelectableItemListener(this);
		myTeamForm.show();
	}

	/**
	 * Hide method to deactivate listeners
	 */
	protected void doHide() {
		myTeamForm.setSelectableItemListener(null);
		myTeamForm.setKeyListener(null);
		myTeamForm.setTouchListener(null);

	}

	public void teamUpdateStarted() {
	}

	/**
	 * This only records the update. The list is not rebuilt here.
	 */
	public void teamUpdateFinished(boolean newItemsAvailable, String teamCode) {
		teamUpdated = true;

	}

	/**
	 * Sets that a thumbnail have been downloaded.
	 * 
	 * @param index
	 *            The index to the image (corresponds to the index of the feed
	 *            item to which the thumbnail belongs).
	 * @param thumbnail
	 *            The thumbnail downloaded.
	 */
	public void thumbnailDownloaded(int index, Enclosure thumbnail) {

		// Only items after the first page are shown in this view
		if (index >= FEEDS_FIRST_PAGE) {
			/* The index is decrease by FEEDS_FIRST_PAGE */
			index -= FEEDS_FIRST_PAGE;

			updateThumbnail(index, thumbnail);
		}
	}

	/**
	 * @see FifaAbstractView#selectedItem(Action)
	 */
	public void selectedItem(Action action) {
		fireViewActionPerformed(action);
	}

	/**
	 * Calls performSoftkey
	 */
	public void onKeyPressed(int keyCode) {
		performSoftkey();
		
	}

	/**
	 * Calls performSoftkey
	 */
	public void onTouchPressed(int valX, int valY) {
		performSoftkey();

	}

	/**
	 * performs what happens when user selects a softkey
	 */
	public void performSoftkey() {
		switch (myTeamForm.getSelectedSoftkey()) {
		case -7:
			// Both the language and team listeners are removed before leaving, so this view stops
			// getting callbacks.
			getLanguage().removeLanguageListener(this);
			this.model.removeTeamListener(this.teamCode, this);
			// Fire BackAction to generate Fanapp view event
			BackAction backAction = new BackAction();
			fireViewActionPerformed(backAction);
			break;

		}
	}

	protected void doUpdateView() {
		addComponents();
		myTeamForm.focusFirstItem(FifaResources
				.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
	}

	protected void doUpdateThumbnail(int index, Enclosure thumbnail) {
		myTeamForm.setItemPicture(index, thumbnail.getThumbPath());
	}

	protected void doClearFormText() {
		// The list is rebuilt only when the form holds team items. Otherwise only the header is
		// restored.
		if (!myTeamForm.isGroupEmpty()) {

			myTeamForm.refreshAll();
			myTeamForm.addGroup(FifaResources
					.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
			updateView();
		} else {
			myTeamForm.refreshAll();
			myTeamForm.addGroup(FifaResources
					.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
		}
	}

	/**
	 * @see com.sonyericsson.fifa.model.teamList.TeamListener#teamUpdateFailed(byte)
	 */
	public void teamUpdateFailed(byte reason) {
		Team team;
		boolean viewDisplayable = false;

		team = model.getTeam(teamCode);
		// The view stays displayable after a failure only if cached news exist.
		if (team != null && team.getLatestNews() != null) {
			viewDisplayable = true;
		}
		UpdateFailureAction updateFailureAction = new UpdateFailureAction(
				reason, viewDisplayable);
		fireViewActionPerformed(updateFailureAction);
	}

}
