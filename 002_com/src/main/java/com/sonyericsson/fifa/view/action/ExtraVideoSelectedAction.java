/*
 * Passes the selected extra-video index straight to SelectedAction's constructor and adds nothing.
 */
package com.sonyericsson.fifa.view.action;

public class ExtraVideoSelectedAction extends SelectedAction {
    public ExtraVideoSelectedAction(int videoSelected) {
        super(videoSelected);
    }
}
