package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.tournamentTable.TournamentTableListener;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.SelectedTournamentTeamAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.components.forms.MainForm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Tournament tab listing every group's teams on tab 1 of the shared form. Next tab is 3, previous
 * is 1.
 */
public class TournamentView extends TabView implements
        TournamentTableListener {

    /**
     * Vector of names of groups used on the tournament screen.
     */
    private Vector groupName;

    private final Vector availableTeams = new Vector();

    /**
     * Constructor that calls TabView.
     *
     * @param newModel The model which the view updates
     */
    public TournamentView(final Model newModel) {
        super(TOURNAMENT_TAB_VIEW_ID, newModel);

        // Group headers must exist before doUpdateView adds teams under their group titles.
        mainForm.tournamentAddGroups(getGroupVector(true));
        // If the model already holds tournament data, the list is filled now. Otherwise
        // tournamentTableUpdated fills it later.
        if (newModel.isTournamentUpdated()) {
            updateView();
        }

        newModel.addTournamentTableListener(this);
    }

    protected int getNextTab() {
        return ENTERTAINMENT_TAB_VIEW_ID;
    }

    protected int getPreviousTab() {
        return MYTEAM_TAB_VIEW_ID;
    }

    /**
     * Returns a vector of the group names.
     *
     * @param boolCreateNew
     *            If is true, the vector is rebuilt from the current messages.
     * @return String vector.
     */
    private Vector getGroupVector(final boolean boolCreateNew) {
        // True rebuilds the names from current messages, so a language change picks up new text.
        // False returns the last vector, which is null if none was ever built.
        if (boolCreateNew) {
            groupName = new Vector();
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPA_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPB_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPC_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPD_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPE_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPF_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPG_TXT"));
            groupName.addElement(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPH_TXT"));
        }

        return groupName;
    }

    /**
     * Show this view, which corresponds to the tournament view.
     *
     * @throws ViewException
     *             If anything went wrong while showing the view.
     */
    protected void doShow() throws ViewException {
        mainForm.setTab(MainForm.ID_TOURNAMENT);
        viewId = TOURNAMENT_TAB_VIEW_ID;
        // After an item was chosen, returning keeps its focus instead of jumping back to group A.
        // The flag is then cleared for the next show.
        if (!itemSelected) {
            mainForm.focusFirstItem(MainForm.ID_TOURNAMENT,
                FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPA_TXT"), false);
            mainForm.revalidate();
        }
        itemSelected = false;
        mainForm.show();
        mainForm.setKeyListener(this);
        mainForm.setTouchListener(this);
        // Add this view as the selected item listener so that we
        // receive the selectedItem callback.
        mainForm.addSelectedItemListener(this);
    }

    public void tournamentTableUpdated() {
        updateView();
    }

    public void selectedItem(final Action action) {
        itemSelected = true;
        fireViewActionPerformed(action);
    }

    /**
     * The tournament view has no softkey actions.
     */
    public void performSoftkey() {
    }

    protected void doUpdateView() {

        // Retrieve the vector with the groups
        Group currentGroup = null;
        String teamCode;

        final Vector groups = model.getTournamentGroups();

        if (groups != null) {
            final Enumeration enumGroups = groups.elements();
            while (enumGroups.hasMoreElements()) {

                currentGroup = (Group) enumGroups.nextElement();

                if (currentGroup != null) {
                    // Now for each group we retrieve the enumeration of team
                    // codes
                    final Enumeration enumCodes = currentGroup.getTeamCodes();

                    while (enumCodes.hasMoreElements()) {
                        teamCode = (String) enumCodes.nextElement();

                        // The title names the category where the element
                        // must be included.
                        final String title = FifaResources.getMessage("FANAPP_TOURNAMSTATUS_"
                                            + currentGroup.getGroupName() + "_TXT");
                        // Flag image path is the image folder plus team code plus ".png".
                        final String flagPath = FifaResources.getImageFolder() + teamCode
                                + ".png";
                        final SelectedTournamentTeamAction action = new SelectedTournamentTeamAction(
                            teamCode);
                        mainForm.addItem(MainForm.ID_TOURNAMENT, title,
                            FifaResources.getMessage("FANAPP_TEAMNAME_"
                                    + teamCode + "_TXT"), null, flagPath, action);

                        availableTeams.addElement(teamCode);
                    }

                }
            }
        }
        // This runs even when the model has no groups, so the wait indicator never stays up.
        mainForm.removeWaitIndicator(MainForm.ID_TOURNAMENT);
        mainForm.focusFirstItem(MainForm.ID_TOURNAMENT,
            FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPA_TXT"), true);
        mainForm.revalidate();
    }

    protected void doClearFormText() {
        // Both branches rebuild the group headers from current messages. Teams are re-added only
        // if the group held items before.
        if (!mainForm.isGroupEmpty(MainForm.ID_TOURNAMENT)) {
            mainForm.refreshAll(MainForm.ID_TOURNAMENT, true);
            mainForm.tournamentAddGroups(getGroupVector(true));
            updateView();
        } else {
            mainForm.refreshAll(MainForm.ID_TOURNAMENT, true);
            mainForm.tournamentAddGroups(getGroupVector(true));
        }
    }

    public void tournamentTableUpdateFailed(final byte reason) {
        // The second argument tells whether tournament data exists, so the view can still be shown
        // after the failure.
        final UpdateFailureAction uFailAction = new UpdateFailureAction(
            reason, model.isTournamentUpdated());
        fireViewActionPerformed(uFailAction);
    }
}
