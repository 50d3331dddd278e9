/*
 * Shows a license form and turns its input into view actions. doShow registers this view as the
 * form's key, touch and selectable-item listener before it shows the form, and doHide clears all
 * three so a hidden form no longer reports to it. A key code of -7 fires a BackAction, and so does
 * a touch while the form's selected softkey is -7. List selections pass their action straight
 * through to the view listeners.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.components.forms.AboutLicenseForm;

/**
 * The AboutLicensePoweredBy view.
 */
public class AboutLicenseView extends FifaAbstractView {

    /**
     * Created once in the constructor and reused for every show and hide cycle.
     */
    private AboutLicenseForm aboutLicenseForm;

    /**
     * Constructor.
     *
     * @param model
     *            the Model instance.
     */
    public AboutLicenseView(Model model) {
        super(ABOUT_LICENSE_ID, model);

        aboutLicenseForm = new AboutLicenseForm();
    }

    protected void doHide() {
        // Nulling each listener detaches this view from the form, so input on a hidden form
        // reaches nothing here.
        aboutLicenseForm.setKeyListener(null);
        aboutLicenseForm.setTouchListener(null);
        aboutLicenseForm.setSelectableItemListener(null);
    }

    protected void doShow() throws ViewException {
        aboutLicenseForm.setKeyListener(this);
        aboutLicenseForm.setTouchListener(this);
        aboutLicenseForm.setSelectableItemListener(this);
        aboutLicenseForm.show();
    }

    public void onKeyPressed(int keyCode) {

        switch (keyCode) {
            case -7:
                // On the key path this view stops listening for language changes before the back
                // action is fired.
                getLanguage().removeLanguageListener(this);
                BackAction back = new BackAction();
                fireViewActionPerformed(back);
                break;
            default:
                break;
        }
    }

    public void onTouchPressed(int valX, int valY) {
        if (aboutLicenseForm.getSelectedSoftkey() == -7) {
            BackAction back = new BackAction();
            fireViewActionPerformed(back);
        }
    }

    public void performSoftkey() {
    }

    public void selectedItem(Action action) {
        fireViewActionPerformed(action);
    }

    protected void doUpdateView() {
    }

    protected void doClearFormText() {
        // Calls refreshAll and then revalidate, in that order, so the layout is recomputed after
        // the form content is reset.
        aboutLicenseForm.refreshAll();
        aboutLicenseForm.revalidate();
    }
}
