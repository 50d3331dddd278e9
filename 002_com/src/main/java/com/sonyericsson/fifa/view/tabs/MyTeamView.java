package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.teamList.TeamListener;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.ManualUpdateAction;
import com.sonyericsson.fifa.view.action.TeamItemSelectedAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.action.UpdateMyTeamAction;
import com.sonyericsson.fifa.view.components.forms.MainForm;

import java.util.Vector;

/**
 * Class to controll the my team view.
 */
public class MyTeamView extends TabView implements TeamListener {
	/**
	 * True if view is showing wait indicator. False otherwise.
	 */
	private boolean isShowingWaitIndicator = false;
	/**
	 * True if first update. Defaults to true.
	 */
	private boolean isFirstUpdate = true;
	
	/**
	 * True if view is first shown. False otherwise.
	 */
	private boolean isFirstShow = true;

	/**
	 * True if update ordered. False otherwise.
	 */
	private boolean updateOrdered = false;

	/**
	 * Holds the code for the team currently shown in the view.
	 */
	private String teamCode;

	/**
	 * Suffix for flag file name
	 */
	public static final String FLAG_SUFFIX = "_SMALL";
	
	/**
	 * True if ticker visible. False otherwise.
	 */
	public boolean isTickerVisible;

	/**
	 * Constructor for the MyTeamVieW.
	 */
	public MyTeamView(Model model) {
		// The view registers under id 1, and tab group 0 holds the news items.
		super(MYTEAM_TAB_VIEW_ID, model);
		mainForm.myTeamAddGroups();
		mainForm.setSoftKeyLabel(MainForm.ID_MY_TEAM);
	}

	/**
	 * Next tab should be to the right of this one since no intermediate screen
	 * should be show.
	 * 
	 * @return the id of the next tab.
	 */
	protected int getNextTab() {
		// This is the tab id that is always moved to, without an intermediate screen.
		return TOURNAMENT_TAB_VIEW_ID;
	}

	/**
	 * Previous tab should be to the left of this one since no intermediate
	 * screen should be show.
	 * 
	 * @return the id of the previous tab.
	 */
	protected int getPreviousTab() {
		return ENTERTAINMENT_TAB_VIEW_ID;
	}

	/**
	 * Is called whenever a user is switching to this view, should update the
	 * screen from the model.
	 * Subscribes to model for data and sets the tab.
	 * Shows a wait indicator on first show, otherwise the feed ticker if needed.
	 * @throws ViewException
	 *             If failed to enter view.
	 */
	protected void doShow() throws ViewException {
		// Set tab
		mainForm.setTab(MainForm.ID_MY_TEAM);

		// Subscribes to model for data
		teamCode = model.getMyTeam().getTeamCode();

		// A listener is registered on every show, because the my team code may have changed since
		// the last one.
		model.addTeamListener(teamCode, this);

		// Set view id
		viewId = MYTEAM_TAB_VIEW_ID;
		// On the first show, the wait indicator is shown only when the show follows an item
		// selection. The list itself is built in doUpdateView.
		if (isFirstShow) {
			isShowingWaitIndicator = true;
			if (itemSelected)
				mainForm.showWaitIndicator(MainForm.ID_MY_TEAM, FifaResources
						.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"));
		} else if (!isShowingWaitIndicator) {
			if (model.getMyTeam().isTeamNewsUpdating()) {
				isTickerVisible = true;
				mainForm.addFeedTicker(false);
			} else {
				if (model.getMyTeam().isTeamNewsUpdatedWithNewItems()) {
					isTickerVisible = true;
					mainForm.addFeedTicker(true);
				}
				// Returning from a selected item keeps the current focus. Other shows move focus
				// back to the top.
				if (!itemSelected) {
					focusFirstItem();
				}
			}
		}
		isFirstShow = false;
		// Cleared after use so only the show straight after a selection keeps the focus.
		itemSelected = false;
		mainForm.show();
		// Listeners are attached after show, so input is handled only once the form is visible.
		mainForm.addSelectedItemListener(this);
		mainForm.setKeyListener(this);
		mainForm.setTouchListener(this);

	}

	/**
	 * Focus the first item.
	 */
	public void focusFirstItem() {
		mainForm.focusFirstItem(MainForm.ID_MY_TEAM, FifaResources
				.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"), true);
	}

	/**
	 * To be able to unsubscribe as soon as we are going to a new tab.
	 */
	protected void doHide() {
		super.doHide();
	}

	/**
	 * Shows the feed ticker while the team news are being updated.
	 */
	public void teamUpdateStarted() {
		new BackgroundTask() {
			public void performTask() {
				// While the wait indicator is up, no ticker is added.
				if (!isShowingWaitIndicator) {
					isTickerVisible = true;
					mainForm.addFeedTicker(false);
					// The first item is refocused only when it was already focused, so the ticker
					// does not steal a user's scroll position.
					if (mainForm.isFirstItemFocused(MainForm.ID_MY_TEAM,
							FifaResources
									.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"))) {
						focusFirstItem();
					}
				}
			}
		}.start();
	}

	/**
	 * Called when the team update is finished, refreshes the view and the feed
	 * ticker.
	 * 
	 * @param teamCodeUpdated
	 *            String, the team code for the team that was updated.
	 */
	public void teamUpdateFinished(final boolean newItemsAvailable,
			final String teamCodeUpdated) {

		// Updates for other teams are ignored. teamCodeUpdated must not be null.
		if (teamCodeUpdated.compareTo(teamCode) == 0) {
			new BackgroundTask() {
				public void performTask() {
					if (newItemsAvailable) {
						updateView();
					} else {
						// The ticker stays up if the model still reports new items from an earlier
						// update.
						if (isTickerVisible && !model.getMyTeam().isTeamNewsUpdatedWithNewItems()) {
							mainForm.removeFeedTicker();
							isTickerVisible = false;
						}
						// An update without new items still rebuilds the view the first time.
						if (isFirstUpdate) {
							updateView();
						}
					}

					// Focus is reset only when it is already on the first item and no further news
					// update is running.
					if (mainForm.isFirstItemFocused(MainForm.ID_MY_TEAM,
							FifaResources
									.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"))
							&& !model.getMyTeam().isTeamNewsUpdating()) {
						focusFirstItem();
					}
					mainForm.revalidate();
				}
			}.start();
		}
	}

	private void addComponents() {

		mainForm.setFlagHeadline(teamCode);
		mainForm.addCountryDataItemToFlag(this.getTeamGroup(this.teamCode),
				teamCode + FLAG_SUFFIX);

		addNewsItems();
		addTeamItems();
		focusFirstItem();
	}

	/**
	 * Adds newsitems to the list
	 */
	private void addNewsItems() {
		Enclosure enclosure = null;
		int countItems;

		int maxItemsDisplayed = attributes.getMaxItemsDisplayed();

		mainForm.addFifaButton();

		Team myTeam = model.getTeam(teamCode);
		// This assumes the team and its latest news feed are present, with no null check.
		Vector items = myTeam.getLatestNews().getItems();

		countItems = items.size();

		// Stops at whichever comes first, the feed size or the display limit. With 12 items and a
		// limit of 5, only indices 0 to 4 are added.
		for (int i = 0; i < countItems && i < maxItemsDisplayed; i++) {
			FeedItem item = ((FeedItem) items.elementAt(i));

			enclosure = item.getEnclosure();
			// Create a event for when user select an item
			TeamItemSelectedAction teamItemAction = new TeamItemSelectedAction(
					i, teamCode);
			// If the item have a picture
			if (enclosure != null && enclosure.getThumbPath() != null) {

				// HTML is stripped from the description before display.
				mainForm.addItem(
						MainForm.ID_MY_TEAM,
						FifaResources
								.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"),
						item.getTitle(), SystemProperties
								.clearHtmlString(item.getDescription()),
						enclosure.getThumbPath(), teamItemAction);
			} else {

				mainForm.addItem(
						MainForm.ID_MY_TEAM,
						FifaResources
								.getMessage("FANAPP_MYTEAM_TITLE_NEWS_TXT"),
						item.getTitle(), SystemProperties
								.clearHtmlString(item.getDescription()),
						Images.getListIconDefault(), teamItemAction);
			}
		}

		mainForm.addMoreItem(teamCode);
	}

	/**
	 * Adds change team item and options item to the list
	 */
	private void addTeamItems() {

		// Add the change team item
		mainForm.addChangeTeamItem();

		// Add the options team item
		mainForm.addOptionsItem();
	}

	/**
	 * Sets that a thumbnail have been downloaded.
	 * 
	 */
	public void thumbnailDownloaded(int index, Enclosure thumbnail) {
		updateThumbnail(index, thumbnail);
	}

	/**
	 * For handling events from the view.
	 */
	public void selectedItem(Action action) {

		// Set before the action is fired so the next doShow keeps focus on the selected item.
		itemSelected = true;

		// A user-ordered update drops the ticker and forces a full rebuild in the next
		// doUpdateView.
		if (action instanceof UpdateMyTeamAction) {
			if (isTickerVisible) {
				isTickerVisible = false;
				mainForm.removeFeedTicker();
			}
			updateOrdered = true;
		}

		fireViewActionPerformed(action);
	}

	public void performSoftkey() {
	}

	/**
	 * Updates the visual representation from the model.
	 */
	protected void doUpdateView() {
		// The first branch builds the list into the area used by the wait indicator. Later first
		// or ordered updates clear group 0 and rebuild it. Otherwise only the ticker is refreshed.
		if (isFirstShow) {
			addComponents();
			mainForm.removeWaitIndicator(MainForm.ID_MY_TEAM);
			isFirstShow = false;
		} else if (isFirstUpdate || updateOrdered) {
			isTickerVisible = false;
			isFirstUpdate = false;
			updateOrdered = false;
			mainForm.myTeamRemoveAll();
			isShowingWaitIndicator = false;
			addComponents();

		} else if (!isShowingWaitIndicator && isTickerVisible) {
			if (model.getMyTeam().isTeamNewsUpdatedWithNewItems()) {
				isTickerVisible = true;
				mainForm.addFeedTicker(true);
			}
		}
		mainForm.revalidate();
	}

	/**
	 * Used to reset firstUpdate in some situations.
	 * 
	 * @param value
	 *            Sets if this is an first time update or not.
	 */
	public void setFirstUpdate(boolean value) {
		// Group 0 is cleared and isFirstShow is set, so the next update rebuilds through the first
		// branch.
		mainForm.refreshAll(MainForm.ID_MY_TEAM, false);
		isFirstUpdate = value;
		isFirstShow = true;
	}

	protected void doUpdateThumbnail(int index, Enclosure thumbnail) {
		// Thumbnails past the display limit are ignored because addNewsItems creates no rows for
		// them.
		if (index < attributes.getMaxItemsDisplayed()) {
			mainForm.setItemPicture(index, thumbnail.getThumbPath());
		}
	}

	/**
	 * Clean the elements responsible by fill the screen
	 */
	protected void doClearFormText() {
		// Content is rebuilt only if group 0 had items. An empty group is just cleared.
		if (!mainForm.isGroupEmpty(MainForm.ID_MY_TEAM)) {
			mainForm.refreshAll(MainForm.ID_MY_TEAM, true);
			isFirstShow = true;
			updateView();
		} else {
			mainForm.refreshAll(MainForm.ID_MY_TEAM, true);
		}
	}

	/**
	 * @see com.sonyericsson.fifa.model.teamList.TeamListener#teamUpdateFailed(byte)
	 */
	public void teamUpdateFailed(byte reason) {
		Team myTeam = model.getMyTeam();
		// Cached news keep the view displayable. The wait indicator is then replaced by a build,
		// or the ticker is removed.
		if (myTeam != null && myTeam.getLatestNews() != null) {
			UpdateFailureAction updateFailureAction = new UpdateFailureAction(
					reason, true);
			fireViewActionPerformed(updateFailureAction);
			new BackgroundTask() {
				public void performTask() {
					if (isShowingWaitIndicator) {
						updateView();
					} else if (isTickerVisible) {
						isTickerVisible = false;
						mainForm.removeFeedTicker();
					}
				}
			}.start();
		} else {
			UpdateFailureAction updateFailureAction = new UpdateFailureAction(
					reason, false);
			fireViewActionPerformed(updateFailureAction);
		}
	}

	/**
	 * Fires ManualUpdate action
	 */
	public void myTeamManualUpdate() {
		ManualUpdateAction manualUpdateAction = new ManualUpdateAction();
		fireViewActionPerformed(manualUpdateAction);
	}

	/**
	 * @see com.sonyericsson.fifa.view.tabs.TabView#onKeyPressed(int)
	 */
	public void onKeyPressed(int keyCode) {
		// -6 starts a manual update. Other keys go to TabView.
		if ((keyCode == -6)) {
			myTeamManualUpdate();
		} else {
			super.onKeyPressed(keyCode);
		}
	}

	/**
	 * @see com.sonyericsson.fifa.view.tabs.TabView#onTouchPressed(int, int)
	 */
	public void onTouchPressed(int x, int y) {
		if (mainForm.getSelectedSoftkey() == -6) {
			myTeamManualUpdate();
		} else {
			super.onTouchPressed(x, y);
		}
	}
}
