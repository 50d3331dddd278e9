/*
 * Lists tournament teams under group headings so the user can pick one. The constructor adds eight
 * localized group headings and registers for tournament table events; doShow registers again and
 * doHide unregisters. Each updateView runs addTeamGroup, which reads the model's groups and adds
 * one entry per team code with a SelectedTeamAction, then focuses the first item under the group A
 * heading. Selecting a team forwards its action, and softkey -7 fires a BackAction. A failed table
 * update is reported as an UpdateFailureAction.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.model.tournamentTable.TournamentTableListener;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.SelectedTeamAction;
import com.sonyericsson.fifa.view.action.UpdateFailureAction;
import com.sonyericsson.fifa.view.components.forms.ChangeTeamForm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for managing the change team view.
 *
 */
public class ChangeTeamView extends FifaAbstractView implements TournamentTableListener {

    /**
     * Receives every team code that addTeamGroup adds; entries are only ever appended, never
     * removed.
     */
    private final Vector availableTeams = new Vector();
    private ChangeTeamForm changeTeamForm;
    /**
     * Localized group headings, replaced by a new Vector whenever getGroupVector is called with
     * true.
     */
    private Vector groupName;

    /**
     * Constructor.
     *
     * @param model
     *            the Model instance.
     */
    public ChangeTeamView(final Model model) {
        super(CHANGE_TEAM_VIEW_ID, model);

        changeTeamForm = new ChangeTeamForm();
        // The headings are added before any team is listed, and teams are later filed under a
        // heading by its localized text.
        changeTeamForm.addGroup(getGroupVector(true));

        model.addTournamentTableListener(this);
    }

    /**
     * With false it returns the current vector, which is null before the first call with true;
     * every call in this class passes true. Headings are added in order A to H.
     */
    private Vector getGroupVector(final boolean boolCreateNew) {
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

    protected void doShow() throws ViewException {
        changeTeamForm.show();
        // The list is rebuilt before this view is attached as a listener to the form.
        updateView();
        changeTeamForm.setKeyListener(this);
        changeTeamForm.setTouchListener(this);
        changeTeamForm.setSelectedItemListener(this);
        // doHide removed it, so a view shown again still hears of table updates.
        model.addTournamentTableListener(this);

    }

    protected void doHide() {
        super.doHide();
        changeTeamForm.setKeyListener(null);
        changeTeamForm.setTouchListener(null);
        changeTeamForm.setSelectedItemListener(null);
        model.removeTournamentTableListener(this);
    }

    /**
     * Add the list of teams separated by groups.
     */
    private void addTeamGroup() {
        Vector tournamentGroups = model.getTournamentGroups();
        if (tournamentGroups != null) {
            int count = tournamentGroups.size();
            for (int i = 0; i < count; i++) {
                Group group = (Group) tournamentGroups.elementAt(i);
                if (group != null) {
                    Enumeration teams = group.getTeamCodes();
                    // Null groups are skipped, and teams appear in the order the group's
                    // enumeration yields them.
                    while (teams.hasMoreElements()) {
                        String teamCode = (String) teams.nextElement();
                        // To match a heading from getGroupVector, getGroupName must return the
                        // part between the prefix and the suffix; for example, GROUPA gives
                        // FANAPP_TOURNAMSTATUS_GROUPA_TXT.
                        String groupName = FifaResources.getMessage("FANAPP_TOURNAMSTATUS_"
                                + group.getGroupName() + "_TXT");

                        SelectedTeamAction action = new SelectedTeamAction(teamCode);
                        // The team's display name is looked up from a key built around its code,
                        // in the form FANAPP_TEAMNAME_<code>_TXT.
                        changeTeamForm.addNewTeam(groupName,
                                FifaResources.getMessage("FANAPP_TEAMNAME_" + teamCode
                                        + "_TXT"), teamCode, action);
                        availableTeams.addElement(teamCode);
                    }
                }
            }
        }
    }

    public void onKeyPressed(final int keyCode) {
        performSoftkey();
    }

    public void selectedItem(final Action action) {
        fireViewActionPerformed(action);
    }

    public void tournamentTableUpdated() {
        updateView();
    }

    public void onTouchPressed(final int valX, final int valY) {
        // Every touch, wherever it lands, is handled as a softkey check.
        performSoftkey();
    }

    public void performSoftkey() {
        if (-7 == changeTeamForm.getSelectedSoftkey()) {
            BackAction backAction = new BackAction();
            fireViewActionPerformed(backAction);
        }
    }

    protected void doUpdateView() {
        addTeamGroup();
        // Focus goes to the first item under the group A heading, looked up by its localized text.
        changeTeamForm.focusFirstItem(FifaResources.getMessage("FANAPP_TOURNAMSTATUS_GROUPA_TXT"));
        changeTeamForm.revalidate();
    }

    protected void doClearFormText() {
        // Both branches clear the form and re-add the group headings. The team list is rebuilt
        // only when the form has team items.
        if (!changeTeamForm.isGroupEmpty()) {
            changeTeamForm.refreshAll();
            // The headings are re-created from fresh message lookups, so they follow the current
            // language.
            changeTeamForm.addGroup(getGroupVector(true));
            updateView();
        } else {
            changeTeamForm.refreshAll();
            changeTeamForm.addGroup(getGroupVector(true));
        }
    }

    public void tournamentTableUpdateFailed(final byte reason) {
        // The second argument tells the action whether tournament data had already been loaded
        // before this failure.
        fireViewActionPerformed(new UpdateFailureAction(reason, model.isTournamentUpdated()));
    }
}
