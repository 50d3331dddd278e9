package com.sonyericsson.fifa.view.action;

/**
 * Represents the selection of a news item: its index in the team's feed and the team's code.
 */
public class TeamItemSelectedAction extends SelectedAction {
    private String teamCode;

    public TeamItemSelectedAction(int index, String teamCode) {
        super(index);
        this.teamCode = teamCode;
    }

    public String getTeamCode() {
        return teamCode;
    }
}
