/*
 * Holds a country code that can be given at construction or replaced later through the setter. It
 * stays null when the action is built without one.
 */
package com.sonyericsson.fifa.view.action;

public class SelectedTeamAction implements Action {
    private String  contryCode ;
    public SelectedTeamAction() {}

    public SelectedTeamAction(String contryCode) {
        this.contryCode = contryCode;
    }

    public String getContryCode() {
        return contryCode;
    }

    public void setContryCode( String contryCode) {
        this.contryCode = contryCode;
    }
}
