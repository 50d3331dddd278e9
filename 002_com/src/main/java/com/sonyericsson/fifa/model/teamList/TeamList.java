package com.sonyericsson.fifa.model.teamList;

import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.TeamLinks;
import com.sonyericsson.fifa.model.ModelControllerListener;
import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.TeamsContentProvider;
import com.sonyericsson.fifa.services.parser.sax.handler.TeamsHandler;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Hashtable;

import org.xml.sax.helpers.DefaultHandler;

/**
 * The team list class holds information all about the teams 
 *
 */
public class TeamList {
    /** This array holds team data for selected team and other teams that have been visited */
    private Team[] teamList = new Team[2];
    
    /** Member variable storing my team code */
    private String myTeamCode;
    
    /**
     * Hashtable holding data of a team links information 
     */
    private Hashtable configLinksForTeams = new Hashtable();
    
    /** Model listener */
    private ModelControllerListener listener;
    
    /** Language in which the feeds will be prodived */
    private String feedsLanguage = "en";
    
    /** Index for getting the data of the selected team */
    private static final int MYTEAM_INDEX = 0;
    /**
     * Only one slot exists for teams other than my team, so each newly created other team replaces
     * the one held before.
     */
    private static final int OTHERTEAM_INDEX = 1;

    
    /**
     * Method for retrieving the teams data by providing team code
     * @param teamCode that should be retrieved, if null then null will be returned
     * @return Team object for the team code
     */
    public Team getTeam(String teamCode) {
        Team team = null;
        if (teamCode != null) {
            // Check if the data for the team object is already created and available
            team = getExistingTeam(teamCode);
            // A null result from createTeam is still stored below. This happens when no links are
            // known for the code, for example before updateTeamList has finished, and it clears
            // that slot.
            if (team == null) {
                // create a team object, set the value  of team object into the index of the array
                team = createTeam(teamCode);
                // The match is case-insensitive. If no team has been selected yet, every new team
                // goes into the other-team slot.
                if (myTeamCode != null && myTeamCode.equalsIgnoreCase(teamCode)) {
                    teamList[MYTEAM_INDEX] = team;
                }
                else {
                    teamList[OTHERTEAM_INDEX] = team;
                }

            }
        }
        return team;
    }

    /**
     * Method for returning a previously created team. If the same team has already 
     * been requested or teamCode is the team code of selected team then no new team will be 
     * created
     * @param teamCode
     * @return team if already created and available
     */
    private Team getExistingTeam(String teamCode) {
        Team team = null;
        for (int i = 0; i < teamList.length; i++) {
            if (teamList[i] != null) {
                String code = teamList[i].getTeamCode();
                // Slot 0 is searched first and codes are compared ignoring case. A team already
                // held in either slot is returned without being rebuilt.
                if (code != null && code.equalsIgnoreCase(teamCode)) {
                    team = teamList[i];
                    break;
                }
            }
        }
        return team;
    }

    /**
     * Sets the given team code as my team
     * @param teamCode
     */
    public void setMyTeam(String teamCode) {
        // This must be set before getTeam runs so that a newly created team lands in MYTEAM_INDEX.
        // A team already held in the other slot is copied into slot 0 and stays in slot 1 as well.
        myTeamCode = teamCode;

        // Create a team by the given teamCode
        teamList[MYTEAM_INDEX] = getTeam(teamCode);
    }

    /**
     * Set the language for the data that should be presented
     * @param language
     */
    public void setFeedsLanguage(String language) {
        feedsLanguage = language;
    }

    /**
     * Method for creating a new team
     * @param teamCode
     * @return new team or null if teamCode is null/no config links were created
     */
    private Team createTeam(String teamCode) {
        Team team = null;
        if (teamCode != null && configLinksForTeams != null) {
            // The Hashtable lookup uses the exact key, so here the case of teamCode matters.
            TeamLinks teamConfig = (TeamLinks) configLinksForTeams.get(teamCode);
            if (teamConfig != null) {
                team = new Team(teamCode, teamConfig.getLatestNewsUrl());
            }
        }
        return team;
    }

    /**
     * This method updates the team config links from the team list xml provided by server
     */
    public void updateTeamList() {
        Logger.logInfo(getClass(), "updateTeamList");
        TeamsContentProvider handler = new TeamsHandler();
        // establish a new connection and parse the xml
        Parser parser = new SaxParser(Configuration.getInstance().getTeamListXML(feedsLanguage),
                (DefaultHandler)handler);
        ParserListener listener = new ParserListener() {
            public void parserFailed(byte reason) {
                Logger.logError(TeamList.class, "updateTeamList Finished Fail");
                Logger.logError(getClass(), "Parser failed, unexpected reason: " + reason);
                // Fire a model update for error
                fireModelReady(ModelControllerListener.INTERNAL_ERROR);
            }

            public void parserFinished() {
                // This replaces the whole links table with the parsed set. Team objects already
                // created keep the URL they were built with.
                configLinksForTeams = handler.getTeamLinks();
                // Fire a model update 
                fireModelReady(ModelControllerListener.SUCCESS);
            }
        };
        parser.addParserListener(listener);
        // run() is called directly, so parsing happens on the caller's thread rather than a new
        // one.
        parser.run();
    }

    /**
     * @return returns a string representation of this object
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < teamList.length; i++) {
            Team team = teamList[i];
            if (team != null) {
                result.append(team.toString());
                result.append("\n");
            }
        }
        return result.toString();
    }

    /**
     * set the current class as a listener to model controller class.
     * @param listener
     */
    public void setListerner(ModelControllerListener listener) {
        this.listener = listener;
    }

    /**
     * remove the listener to no longer receive model callbacks.
     */
    public void removeListener() {
        this.listener = null;

    }

    /**
     * if listener has been added then notify it that the model is ready
     * @param reason 
     */
    public void fireModelReady(byte reason) {
        if (this.listener != null) {
            this.listener.modelReady(reason);
        }
    }

}
