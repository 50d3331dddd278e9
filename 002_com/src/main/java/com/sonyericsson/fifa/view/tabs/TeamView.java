package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.teamList.TeamListener;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.TeamItemSelectedAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.components.forms.TeamForm;

import java.util.Vector;

/**
 * Detail view for one team's news. It uses its own TeamForm rather than the shared tab form.
 */
public class TeamView extends FifaAbstractView implements TeamListener {
    private TeamForm teamForm; // Form to hold info re TeamView screen

    private boolean isFirstUpdate; // Used to document whether or not the view

    // has been updated before

    private boolean isFirstShow; // Need a separate value for first display and
    // first update

    private String teamCode; // Code of team whose info needs to be displayed

    /**
     * Constructor for the TeamView class.
     *
     * @param newModel
     *            Reference to current model.
     * @param newTeamCode
     *            Team for which this view will provide more detail
     */
    public TeamView(Model newModel, String newTeamCode) {
        super(TEAM_VIEW_ID, newModel);
        this.isFirstUpdate = true;
        this.isFirstShow = true;
        teamForm = new TeamForm();
        teamForm.addGroups();
        teamForm.setFlagHeadline(newTeamCode);
        teamCode = newTeamCode;
        // Registering at construction lets team updates arrive before the first show. On Back,
        // performSoftkey removes the listener again.
        model.addTeamListener(teamCode, this);
    }

    protected void doShow() throws ViewException {
        viewId = TEAM_VIEW_ID;
        if (isFirstShow) {
            // The wait indicator goes up only on the first show. addNewsItems takes it down once
            // items exist, and doHide takes it down when another view appears.
            teamForm.showWaitIndicator();
        }
        isFirstShow = false;
        // Registered again on every show because leaving through Back removes the listener.
        model.addTeamListener(teamCode, this);
        teamForm.setSelectableItemListener(this);
        teamForm.setTouchListener(this);
        teamForm.setKeyListener(this);
        teamForm.show();
    }

    protected void doHide() {
        // Remove wait indicator when a new view is displayed
        teamForm.removeWaitIndicator();
        teamForm.setKeyListener(null);
        teamForm.setTouchListener(null);
    }

    public void teamUpdateStarted() {
    }

    public void teamUpdateFinished(boolean hasChanged, final String teamCode) {
    	// If an update finishes before the view is first shown, the wait indicator is not put up
    	// later.
    	isFirstShow = false;
    	updateView();

    }
    /**
     * Method that adds all items to the form, including softkeys. Should only
     * be called once, when update view is called for the first time for a given
     * TeamView.
     */
    private void addComponents() {
        addNewsItems();
        teamForm.revalidate();
        teamForm.fillEmptySpaceWithTeamFlag();
    }

    /**
     * Adds the team's latest news items to the form.
     */
    private void addNewsItems() {

        Enclosure logoToDisplay = null;

        // Caps the shown items. With 10 news items and a cap of 5, only indexes 0 to 4 are added.
        // doUpdateThumbnail uses the same cap.
        int maxItemsDisplayed = attributes.getMaxItemsDisplayed();

        // Get the Team from the model.
        final Team team = model.getTeam(teamCode);

        /*
         * Get the feed items to be displayed -i.e.,
         * load the items from the TeamNews feed item
         */
        final Vector feedsVector = team.getLatestNews().getItems();

        final int numberOfItems = feedsVector.size();

        // The loop index is both the feed index and the form item index, so thumbnail updates and
        // TeamItemSelectedAction refer to the same position.
        for (int i = 0; (i < numberOfItems) && (i < maxItemsDisplayed); i++) {

            // Retrieve the feed item
            final FeedItem feedItem = (FeedItem) feedsVector.elementAt(i);
            logoToDisplay = feedItem.getEnclosure();

            // Create the action listener.
            final TeamItemSelectedAction tiSelectAction = new TeamItemSelectedAction(
                i, teamCode);

            // Items with no enclosure or no thumb path get the default list icon. A thumbnail
            // downloaded later replaces it through doUpdateThumbnail.
            if (logoToDisplay != null && logoToDisplay.getThumbPath() != null) {
                teamForm.addItem(feedItem.getTitle(), feedItem
                        .getDescription(), logoToDisplay.getThumbPath(),
                    tiSelectAction);
            } else {
                teamForm.addItem(feedItem.getTitle(), feedItem
                        .getDescription(), Images.getListIconDefault(),
                    tiSelectAction);
            }
        } // end for loop for news items

        // Now add the MoreItem
        teamForm.addMoreItem(teamCode);
        teamForm.addCountryDataItemToFlag(getTeamGroup(teamCode),
            teamCode + MyTeamView.FLAG_SUFFIX);
        teamForm.removeWaitIndicator();
    } // addNewsItems

    public void thumbnailDownloaded(final int index,
        final Enclosure enclosure) {
        updateThumbnail(index, enclosure);
    }

    public void selectedItem(Action action) {
        fireViewActionPerformed(action);
    }

    public void onKeyPressed(int key) {
        performSoftkey();
    }

    public void onTouchPressed(int valX, int valY) {
        performSoftkey();
    }

    public void performSoftkey() {
        // Any key or touch leads here, but only softkey -7 acts. It unregisters both the language
        // and the team listener before going back.
        if (-7 == teamForm.getSelectedSoftkey()) {
            // Leave the view and stop listening for updates
            getLanguage().removeLanguageListener(this);
            model.removeTeamListener(teamCode, this);
            fireViewActionPerformed(new BackAction());
        }
    }

    /**
     * Call back to update view. Checks if this is the first update. If so,
     * calls addComponents. Otherwise, does nothing.
     */
    protected void doUpdateView() {
        // Items are added only once per isFirstUpdate cycle. Later updates leave the form as it is
        // until doClearFormText resets the flag.
        if (isFirstUpdate) {
            // First time display needs to add components and focus on first
            isFirstUpdate = false;
            addComponents();
            teamForm.focusFirstItem();
            teamForm.revalidate();

        }
    }

    /**
     * Method called on thumb update. Sets the downloaded thumbnail as the
     * picture of the item at the corresponding index.
     *
     * @param index
     *            Index of the item for which the image was downloaded
     */
    protected void doUpdateThumbnail(final int index,
        final Enclosure enclosure) {

        // Indexes at or past the cap have no form item, so their thumbnails are dropped.
        if (index < attributes.getMaxItemsDisplayed()) {
            teamForm.setItemPicture(index, enclosure.getThumbPath());
        }
    }

    /**
     * This will be called if there is a change in language.
     */
    protected void doClearFormText() {
        // Both branches clear the form, re-add the groups and reset isFirstUpdate. Only when the
        // form holds team items is it refilled at once.
        if (!teamForm.isGroupEmpty()) {
            teamForm.refreshAll();
            teamForm.addGroups();
            isFirstUpdate = true;
            updateView();
        } else {
            teamForm.refreshAll();
            teamForm.addGroups();
            isFirstUpdate = true;
        }
    }

    /**
     * On failure, if there are team news items the view is updated; the
     * corresponding fail action is always fired.
     */
    public void teamUpdateFailed(byte reason) {
        final Team team = model.getTeam(teamCode);
        boolean viewDisplayable = false;
        // The view is filled from cached news only when the team has at least one news item. That
        // result is also passed on as viewDisplayable.
        if (team != null && team.getLatestNews() != null &&
            team.getLatestNews().getItems() != null &&
            !team.getLatestNews().getItems().isEmpty()) {
            viewDisplayable = true;
            updateView();
        }
        final UpdateFailureAction uFailAction = new UpdateFailureAction(
            reason, viewDisplayable);
        fireViewActionPerformed(uFailAction);
    }
}
