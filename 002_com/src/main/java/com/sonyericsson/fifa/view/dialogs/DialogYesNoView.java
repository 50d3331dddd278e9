/*
 * Shows a two-choice dialog and passes on whatever action the form reports as the user's choice,
 * rather than building one itself. While shown, this view is the form's key, touch and
 * selected-item listener. A touch hands the form's selected softkey back to it as a key press, and
 * the action the form then reports through selectedItem goes to this view's action listeners.
 */
package com.sonyericsson.fifa.view.dialogs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.forms.DialogForm;

public class DialogYesNoView extends FifaAbstractView {

    private DialogForm dialog;

    public DialogYesNoView(Model model, String text) {
        super(DIALOG_YESNO_VIEW_ID, model);
        dialog = new DialogForm(text, DIALOG_YESNO_VIEW_ID);
        updateView();
    }

    /**
     * The extra text is handed to the form together with the main text.
     */
    public DialogYesNoView(Model model, String text, String additionalComment) {
        super(DIALOG_YESNO_VIEW_ID, model);
        dialog = new DialogForm(text,additionalComment, DIALOG_YESNO_VIEW_ID);
        updateView();
    }
    /**
     * Only the key and touch listeners are removed here.
     */
    protected void doHide() {
        dialog.setKeyListener(null);
        dialog.setTouchListener(null);
    }

    protected void doShow() throws ViewException {
        dialog.setKeyListener(this);
        dialog.setSelectedItemListener(this);
        dialog.setTouchListener(this);
        dialog.show();
    }

    /**
     * The touch position is ignored, and unlike the OK dialog there is no touch-screen check, so
     * any touch acts on the selected softkey.
     */
    public void onTouchPressed(int valX, int valY) {
        performSoftkey();
    }

    public void performSoftkey() {
        // The selected softkey value is passed to the form as if it were a key code.
        dialog.keyPressed(dialog.getSelectedSoftkey());
    }

    protected void doUpdateView() {
        dialog.addComponents();
    }

    /**
     * The action is forwarded unchanged; a waiting caller reads the authorization only when it is
     * a UserAuthAction.
     */
    public void selectedItem(Action action) {
        fireViewActionPerformed(action);
    }

    /**
     * Returns the same id that the constructors pass to the superclass.
     */
    public int getViewId() {
        return DIALOG_YESNO_VIEW_ID;
    }

    protected void doClearFormText() {
        dialog.refreshAll();
        updateView();
        dialog.revalidate();
    }
}
