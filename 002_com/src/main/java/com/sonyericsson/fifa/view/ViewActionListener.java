package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.view.action.Action;

public interface ViewActionListener {
    /**
     * Called with each action a view fires.
     */
    public void viewActionPerformed(Action action);
}
