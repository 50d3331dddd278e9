package com.sonyericsson.fifa.view.action;

/**
 * Represents the selection of a list row; holds the index of the selected row (0 when built
 * without one).
 */
public class SelectedAction implements Action {
    private int index;

    public SelectedAction() {
    }

    public SelectedAction(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
