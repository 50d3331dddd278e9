/*
 * A plain class with no data; unlike its neighbours it does not implement Action.
 */
package com.sonyericsson.fifa.view.action;

public class WarningDismissed { 
    public WarningDismissed() { 
    } 
}
