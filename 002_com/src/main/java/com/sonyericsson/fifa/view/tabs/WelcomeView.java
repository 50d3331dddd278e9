package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.ChangeTeamAction;
import com.sonyericsson.fifa.view.components.forms.WelcomeForm;

/**
 * Welcome screen shown in a tab.
 */
public class WelcomeView extends FifaAbstractView {

    /**
     * Each WelcomeView owns its form, unlike the tab views that share MainForm.
     */
    private WelcomeForm welcomeForm = new WelcomeForm();

    /**
     * Constructor that calls the superclass FifaAbstractView.
     *
     * @param model The model which the view updates
     */
    public WelcomeView(final Model model) {
        super(WELCOME_VIEW_ID, model);
    }

    protected void doHide() {
        // Make components of the welcome view hidden
        welcomeForm.setKeyListener(null);
        welcomeForm.setSelectableItemListener(null);
        welcomeForm.setTouchListener(null);
    }

    protected void doShow() throws ViewException {
        welcomeForm.simulateMiddleSoftkeyReleased();
        // Make components of the welcome view visible/active
        welcomeForm.setKeyListener(this);
        welcomeForm.setTouchListener(this);
        welcomeForm.setSelectableItemListener(this);
        welcomeForm.show();
    }

    public void onKeyPressed(final int keyCode) {
        performSoftkey();
    }

    public void onTouchPressed(final int valX, final int valY) {
        performSoftkey();
    }

    /**
     * Every key and touch comes here. Softkey -7 unregisters the language listener and goes back,
     * -5 asks for a team change, and any other softkey is ignored.
     */
    public void performSoftkey() {
        switch (welcomeForm.getSelectedSoftkey()) {
            case -7:
                // Go back
                getLanguage().removeLanguageListener(this);
                final BackAction backAction = new BackAction();
                fireViewActionPerformed(backAction);
                break;
            case -5:
                // Create a ChangeTeamAction
                final ChangeTeamAction action = new ChangeTeamAction();
                fireViewActionPerformed(action);
                break;
            default:
                break;

        }
    }

    /**
     * Forwards the action of the selected item.
     *
     * @param action: a view action to forward
     */
    public void selectedItem(final Action action) {
        fireViewActionPerformed(action);
    }

    protected void doUpdateView() {
        // Every update rebuilds the whole form, so a language change only needs updateView.
        welcomeForm.refreshAll();
        welcomeForm.revalidate();
    }

    protected void doClearFormText() {
        updateView();
    }

    public void destroy() {
        // Unregisters the same way as the Back path, so a destroyed view gets no language
        // callbacks.
        getLanguage().removeLanguageListener(this);
    }
}
