/*
 * Displays a license text form whose only input handling is going back. Key presses and touches
 * both run performSoftkey, which fires a BackAction when the form's selected softkey is -7. doShow
 * attaches the key and touch listeners before showing the form, and doHide removes them.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.components.forms.GNULicenseForm;

/**
 * The GNULicense view.
 */
public class GNULicenseView extends FifaAbstractView {

    private GNULicenseForm gnuForm;

    /**
     * Constructor.
     *
     * @param model
     *            the Model instance.
     */
    public GNULicenseView(final Model model) {
        super(GNU_LICENSE_VIEW_ID, model);

        gnuForm = new GNULicenseForm();
    }

    protected void doHide() {
        // The base class hides first, then the form's listeners are detached.
        super.doHide();
        gnuForm.setKeyListener(null);
        gnuForm.setTouchListener(null);
    }

    protected void doShow() throws ViewException {
        gnuForm.setKeyListener(this);
        gnuForm.setTouchListener(this);
        gnuForm.show();
    }

    public void onKeyPressed(final int keyCode) {
        performSoftkey();
    }

    public void onTouchPressed(final int valX, final int valY) {
        performSoftkey();
    }

    public void performSoftkey() {

        // The softkey that is pressed
        if (-7 == gnuForm.getSelectedSoftkey()) {
            BackAction backAction = new BackAction();
            fireViewActionPerformed(backAction);
        }
    }

    protected void doUpdateView() {
    }

    protected void doClearFormText() {
        // refreshAll runs before revalidate, so the layout is recomputed after the form is reset.
        gnuForm.refreshAll();
        gnuForm.revalidate();
    }
}
