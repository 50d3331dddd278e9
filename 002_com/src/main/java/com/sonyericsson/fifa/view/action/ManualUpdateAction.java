/*
 * Holds no state; receivers identify it purely by its class.
 */
package com.sonyericsson.fifa.view.action;

public class ManualUpdateAction implements Action {
    public ManualUpdateAction() {
    }
}
