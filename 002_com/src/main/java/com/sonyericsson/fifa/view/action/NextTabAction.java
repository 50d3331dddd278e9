package com.sonyericsson.fifa.view.action;

/**
 * The tab view id is fixed at construction, with no range check here.
 */
public class NextTabAction implements Action {
    private byte tabViewId = 0;
    public NextTabAction(byte tabViewId) {
        this.tabViewId = tabViewId;
    }
    public byte getTabViewId() {
        return tabViewId;
    }
}
