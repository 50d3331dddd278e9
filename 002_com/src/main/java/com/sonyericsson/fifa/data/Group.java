/*
 * Keeps a named group's team codes and their standings in two parallel vectors, where the same
 * index in each belongs to one team. addTeam appends to both, removeTeam drops the same index from
 * both, and getTeamStanding finds a code's index to read its standing, so the two vectors must
 * always change together.
 */
package com.sonyericsson.fifa.data;

import java.util.Enumeration;
import java.util.Vector;

public class Group {
    private String groupName;
    private Vector teamCodes = new Vector();
    private Vector standings = new Vector();
    
    public Group() {
        super();
    }

    public Group(String groupName) {
        super();
        this.groupName = groupName;
    }
    
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * A null code or standing adds nothing; a repeated code is appended again, and lookups then
     * reach only its first entry.
     */
    public void addTeam(String teamCode, Standing standing) {
        if((teamCode!=null) && (standing!=null)) {
            teamCodes.addElement(teamCode);
            standings.addElement(standing);
        }
    }
    
    public void removeTeam(String teamCode) {
        if(teamCode!=null) {
            int index = teamCodes.indexOf(teamCode);
            if(index>=0 && index<teamCodes.size()) {
                teamCodes.removeElementAt(index);
                standings.removeElementAt(index);
            }
        }
    }

    public Standing getTeamStanding(String teamCode) {
        Standing standing = null;
        // An unknown code gives index -1, so null is returned.
        int index = teamCodes.indexOf(teamCode);
        if(index>=0 && index<teamCodes.size()) {
            standing = (Standing) standings.elementAt(index);
        }
        
        return standing;
    }
    
    public Enumeration getTeamCodes() {
        return teamCodes.elements();
    }
    
    public boolean isTeamInGroup(String teamCode) {
        return teamCodes.contains(teamCode);
    }
    
    public String toString() {
        return this.groupName;
    }
}
