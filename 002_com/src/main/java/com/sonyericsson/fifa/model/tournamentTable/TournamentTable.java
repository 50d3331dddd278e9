package com.sonyericsson.fifa.model.tournamentTable;

import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.datastore.TournamentDataDB;
import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.handler.TournamentHandler;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Vector;

/**
 *
 * Model for The tournamentTable Class.
 */
public class TournamentTable {
    /** Stores list of groups */
    private Vector groups = new Vector();
    
    /** holds listeners to an tournament table.*/
    private Vector listeners = new Vector();

    /** Tournament update not started state */
    private static final int TOURNAMENT_UPDATE_NOT_STARTED = 0;
    /** Tournament update started state */
    private static final int TOURNAMENT_UPDATE_STARTED = 1;
    /** Tournament update finished */
    private static final int TOURNAMENT_UPDATE_FINISHED = 2;
    /** Current state of the tournament */
    private int currentState = TOURNAMENT_UPDATE_NOT_STARTED;

    /**
     * @return the groups
     */
    public Vector getTournamentGroups() {
        // Until an update has finished, every call reloads groups from RMS and replaces the field.
        if (currentState != TOURNAMENT_UPDATE_FINISHED) {
            retrieveFromRMSGroups();
        }
        return groups;
    }

    /**
     * Retrieve save groups from the RMS if available
     */
    private void retrieveFromRMSGroups() {
        TournamentDataDB tournamentDataDB = new TournamentDataDB();
        groups = tournamentDataDB.retrieveGroups();
    }

    /**
     * This method fetch the latest xml file from the server using parser.
     * @param tournamentUrl URL of the tournament xml file.
     */
    public void updateTournamentContent(String tournamentUrl) {
        TournamentHandler handler = new TournamentHandler();
        // establish a new connection and parse the xml of tournament
        Parser parser = new SaxParser(tournamentUrl, handler);

        ParserListener listener = new ParserListener() {
            
            public void parserFinished() {
                // Put the tournament obtained from parser in TournamentTable.
                Vector contentList = handler.getGroups();
                // A null or empty parse result leaves groups and state unchanged and fires no
                // event, so listeners hear nothing.
                if (contentList != null && !contentList.isEmpty()) {
                    groups = contentList;
                    // Once the state is FINISHED, getTournamentGroups returns this in-memory copy
                    // instead of re-reading RMS.
                    currentState = TOURNAMENT_UPDATE_FINISHED;

                    // Save the retrieved tournament table to RMS
                    TournamentDataDB tournamentDataDB = new TournamentDataDB();
                    tournamentDataDB.saveGroups(groups);
                    
                    fireTournamentTableUpdated();
                }
            }

            public void parserFailed(byte reason) {
                // On failure the stored groups are used instead. Listeners still get an update
                // event if any groups were stored earlier.
                retrieveFromRMSGroups();
                
                if (groups != null && groups.size() > 0) {
                    fireTournamentTableUpdated();
                }
                else {
                    Logger.logError(TournamentTable.class, "updateTorunamentContent failed.");
                    Logger.logError(getClass(), "Parser failed, unexpected reason: " + reason);
                    fireTournamentTableUpdateFailed(TournamentTableListener.INTERNAL_ERROR);
                }

                // The state is FINISHED even after a failure, so later reads no longer go to RMS.
                currentState = TOURNAMENT_UPDATE_FINISHED;
            }

        };

        // The state must be set before run() because the callbacks above may change it during the
        // call.
        currentState = TOURNAMENT_UPDATE_STARTED;
        parser.addParserListener(listener);
        parser.run();
    }

    /**
     * Method for checking is the tournament updated
     * @return true if content successfully updated, false if not
     */
    public boolean isTournamentUpdated() {
        // This is also true when the groups came from RMS rather than from a fresh parse.
        return !getTournamentGroups().isEmpty();
    }
    
    /**
     * Add a tournament table listener to an listeners list.
     * @param listener the listener
     */
    public void addTournamentTableListener(TournamentTableListener listener) {
        // Null and duplicate listeners are ignored.
        if ((listener != null) && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Remove a tournament table listener to an tournament table instance.
     * @param listener the listener to remove
     */
    public void removeTournamentTableListener(TournamentTableListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Call update tournament method on all listeners. 
     */
    private void fireTournamentTableUpdated() {
        // Listeners are notified in the order they were added.
        for (int i = 0; i < listeners.size(); i++) {
            TournamentTableListener tournamentTableListener = 
                (TournamentTableListener) listeners.elementAt(i);

            tournamentTableListener.tournamentTableUpdated();
        }
    }

    /**
     * Call update tournament error method on all listeners. 
     * @param failReason failure reason of the update
     */
    private void fireTournamentTableUpdateFailed(byte failReason) {
        for (int i = 0; i < listeners.size(); i++) {
            TournamentTableListener tournamentTableListener = 
                (TournamentTableListener) listeners.elementAt(i);

            tournamentTableListener.tournamentTableUpdateFailed(failReason);
        }
    }

    /**
     * @param teamCode
     * @return group name if team is in group else null
     */
    public String getGroupByTeamCode(String teamCode) {
        String groupName = null;
        // This call may reload the groups field from RMS before the loop reads it. teamCode must
        // not be null because it is trimmed.
        if (getTournamentGroups() != null) {
            for (int i = 0; i < groups.size(); i++) {
                Group vectorGroup = (Group) groups.elementAt(i);
                if (vectorGroup != null && vectorGroup.isTeamInGroup(teamCode.trim())) {
                    groupName = vectorGroup.getGroupName();
                    break;
                }
            }
        }
        return groupName;
    }

    /**
     * @param teamCode
     * @return group object if team is in group else null
     */
    public Group getGroupObjByTeamCode(String teamCode) {
        Group groupFound = null;
        // Unlike getGroupByTeamCode, this reads the field as it stands and never reloads from RMS.
        if (groups != null) {
            int groupSize = groups.size();
            for (int i = 0; i < groupSize; i++) {
                Group objGroup = (Group) groups.elementAt(i);
                if (objGroup != null && objGroup.isTeamInGroup(teamCode.trim())) {
                    groupFound = objGroup;
                    break;
                }
            }
        }
        return groupFound;
    }

}
