/*
 * Carries a country code for a tournament team selection. The no-argument constructor leaves the
 * code null until setContryCode supplies it, and the setter can replace it at any time.
 */
package com.sonyericsson.fifa.view.action;

public class SelectedTournamentTeamAction implements Action {
    private String contryCode;


    public SelectedTournamentTeamAction() {
    }

    public SelectedTournamentTeamAction(String contryCode) {
        this.contryCode = contryCode;

    }

    public String getContryCode() {
        return contryCode;
    }

    public void setContryCode(String contryCode) {
        this.contryCode = contryCode;
    }
}
