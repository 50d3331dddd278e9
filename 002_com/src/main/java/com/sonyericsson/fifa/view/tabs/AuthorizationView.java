/*
 * Presents a three-option authorization prompt as a selectable list and forwards the action of the
 * chosen option. The constructor and doClearFormText both fill the list through addListOptions.
 * doShow and doHide attach and detach the key and selected-item listeners. Softkey handling and
 * view updates are empty here.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.forms.AuthorizationForm;

/**
 * The AuthorizationView view.
 */
public class AuthorizationView extends FifaAbstractView {

    private AuthorizationForm authorizationForm;

    /**
     * Constructor.
     *
     * @param model
     *            the Model instance.
     */
    public AuthorizationView(final Model model) {
        super(AUTHORIZATION_VIEW_ID, model);
        authorizationForm = new AuthorizationForm();
        addListOptions();
    }

    protected void doHide() {
        super.doHide();
        authorizationForm.setKeyListener(null);
        authorizationForm.setSelectedItemListener(null);
    }

    protected void doShow() throws ViewException {
        authorizationForm.setKeyListener(this);
        authorizationForm.setSelectedItemListener(this);
        authorizationForm.show();
    }

    private void addListOptions() {
        // The three texts are looked up by message key at call time, so calling this again after a
        // refresh picks up the current language.
        String[] options = new String[] { FifaResources.getMessage("FANAPP_WARNING_YES_NEVER_ASK_TXT"),
                FifaResources.getMessage("FANAPP_WARNING_YES_TXT"),
                FifaResources.getMessage("FANAPP_WARNING_NO_TXT") };

        // The bound 3 equals the options array length; each option is added with its array index
        // as its position, 0 to 2.
        for (int i = 0; i < 3; i++) {
            authorizationForm.addNewOption(i, options[i]);
        }
    }

    public void selectedItem(Action action) {
        fireViewActionPerformed(action);

    }

    public void performSoftkey() {
    }

    protected void doUpdateView() {
    }

    protected void doClearFormText() {
        // The form is cleared first, then the options are added again and the softkeys are reset,
        // so no old option text remains.
        authorizationForm.refreshAll();
        addListOptions();
        authorizationForm.setSoftKeys();
    }
}
