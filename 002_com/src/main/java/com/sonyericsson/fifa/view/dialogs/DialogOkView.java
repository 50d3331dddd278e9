/*
 * Shows a single-message dialog and reports the user's confirmation as a UserAuthAction set to
 * YES. The wrapped DialogForm gets this view as its key and touch listener only while shown;
 * doShow attaches them and doHide removes them. Confirming by the accepted key or by touch runs
 * performSoftkey, which sends the action to the view's action listeners.
 */
package com.sonyericsson.fifa.view.dialogs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.UserAuthAction;
import com.sonyericsson.fifa.view.components.forms.DialogForm;
import com.sun.lwuit.Display;

public class DialogOkView extends FifaAbstractView {

    /**
     * Built once in the constructor with the message text and this view's id, and reused for every
     * show.
     */
    private DialogForm dialog;

    public DialogOkView(Model model, String text) {
        super(DIALOG_OK_VIEW_ID, model);
        dialog = new DialogForm(text, DIALOG_OK_VIEW_ID);
        updateView();
    }

    /**
     * Removes both listeners so the hidden form no longer forwards key or touch events to this
     * view.
     */
    protected void doHide() {
        dialog.setKeyListener(null);
        dialog.setTouchListener(null);
    }

    protected void doShow() throws ViewException {
        dialog.setKeyListener(this);
        dialog.setTouchListener(this);
        dialog.show();
    }

    public void onKeyPressed(int keyCode) {

        // Key code -5 is the only key that confirms; every other key is ignored.
        if (keyCode == -5) {
            performSoftkey();
        }
    }

    public void onTouchPressed(int valX, int valY) {
        // A touch confirms only on a touch-screen device and only while the form's selected
        // softkey is -7; any other touch does nothing.
        if (Display.getInstance().isTouchScreenDevice() && dialog.getSelectedSoftkey() == -7) {
            performSoftkey();
        }
    }

    /**
     * The answer is always YES, so a caller waiting on this view never gets a refusal from it.
     */
    public void performSoftkey() {
        UserAuthAction action = new UserAuthAction();
        action.setAuthorization(UserAuthAction.YES);
        fireViewActionPerformed(action);
    }

    protected void doUpdateView() {
        dialog.addComponents();
    }

    protected void doClearFormText() {
        // The form is refreshed before its components are rebuilt, and revalidate comes last so
        // the layout reflects the rebuilt contents.
        dialog.refreshAll();
        updateView();
        dialog.revalidate();
    }
}
