/*
 * Empty action whose type alone distinguishes it from other actions.
 */
package com.sonyericsson.fifa.view.action;

public class GNULicenseAction implements Action {
    public GNULicenseAction() {
    }
}
