package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.action.Action;

import java.util.Vector;

/**
 * Base of every view: keeps the view id, the model and the listeners that receive the view's
 * actions. show, hide, showNotify and pausedNotify are left to subclasses.
 */
public abstract class AbstractView implements View {

    protected int viewId;
    protected Model model;

    private Vector viewActionListeners = new Vector();

    public AbstractView(int viewId, Model model) {
        this.viewId = viewId;
        this.model = model;
    }

    public void addViewActionListener(ViewActionListener viewActionListener) {
        // Null and duplicate listeners are ignored, so each one gets an action once.
        if (viewActionListener != null && !viewActionListeners.contains(viewActionListener)) {
            viewActionListeners.addElement(viewActionListener);
        }
    }

    public void removeViewActionListener(ViewActionListener viewActionListener) {
        viewActionListeners.removeElement(viewActionListener);
    }

    public int getViewId() {
        return viewId;
    }

    /**
     * Delivers the action to a copy of the listener list: a listener may remove itself, or another
     * one, while the action is delivered (the controller does so when it changes the view).
     */
    protected void fireViewActionPerformed(Action action) {
        ViewActionListener[] listeners;
        synchronized (viewActionListeners) {
            listeners = new ViewActionListener[viewActionListeners.size()];
            viewActionListeners.copyInto(listeners);
        }
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].viewActionPerformed(action);
        }
    }
}
