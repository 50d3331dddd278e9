package com.sonyericsson.fifa.view.action;

/**
 * The index is fixed at construction, with no range check here.
 */
public class NextTabAction implements Action {
    private byte indexView = 0;
    public NextTabAction(byte indexView) {
        this.indexView = indexView;
    }
    public byte getIndexView() {
        return indexView;
    }
}
