package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.MinimizeAction;
import com.sonyericsson.fifa.view.action.NextTabAction;
import com.sonyericsson.fifa.view.components.forms.MainForm;

/**
 * Base for views shown as tabs on one shared MainForm. Subclasses supply their neighbour tabs, and
 * this class turns key and touch navigation into NextTabAction events.
 */
public abstract class TabView extends FifaAbstractView {
    /** Reference to the main form and all the MIDP UI widgets. */
    protected static final MainForm mainForm = new MainForm();

    /**
     * Flag used to prevent that the first item is automatically set as
     * selected when an item is selected or under interaction with the view.
     * The flag shall be set as true when selectedItem() is called and set
     * back to false in the doShow method, so that the first item is not
     * "incorrectly" set as selected.
     */
    protected boolean itemSelected = false;

    /**
     * Simple constructor that calls FifaAbstractView.
     *
     * @param viewNumber The view id
     * @param model The model which the view updates
     */
    public TabView(int viewNumber, Model model) {
        super(viewNumber, model);
    }

    /**
     * Gets the ordinal value of the next tab when navigating forward.
     * The next tab is dependant of the current one.
     *
     * @return The next tab
     */
    protected abstract int getNextTab();

    /**
     * Gets the ordinal value of the previous tab when navigating backwards.
     * The previous tab is dependant of the current one.
     *
     * @return The previous tab
     */
    protected abstract int getPreviousTab();

    /**
     * Detaches this view's listeners from the main form, so that its
     * UI components are not selectable anymore.
     **/
    protected void doHide() {
        // Make them not selectable
        mainForm.setKeyListener(null);
        mainForm.setTouchListener(null);
        // Without this, a hidden view would still get selections from the shared form. Subclasses
        // add the listener again in doShow.
        mainForm.removeSelectedItemListener(this);
    }

    /**
     * Only the three handled key codes act. Every other key is ignored.
     */
    public void onKeyPressed(int keyCode) {
        if (keyCode == -7) {
            // User pressed minimize
            fireViewActionPerformed(new MinimizeAction());
        } else if (keyCode == -4) {
            // Navigate to the next tab
            changeTab(getNextTab());
        } else if (keyCode == -3) {
            // Navigate to the previous tab
            changeTab(getPreviousTab());
        }
    }

    /**
     * Searches for the element that was touched and executes that element.
     *
     * @param valX valX value.
     * @param valY valY value.
     */
    public void onTouchPressed(int valX, int valY) {
        // valX 0 means a tab bar arrow was touched: valY 0 is left, 1 is right
        if (valX == 0) {
            if (valY == 0) {
                changeTab(getPreviousTab());
            } else if (valY == 1) {
                changeTab(getNextTab());
            }
        } else if (-7 == mainForm.getSelectedSoftkey()) {
            // Back fires only on a touch with nonzero valX while softkey -7 is selected. A valX of
            // 0 with a valY other than 0 or 1 does nothing.
            fireViewActionPerformed(new BackAction());
        }
    }

    /**
     * Triggers a view action change.
     *
     * @param nextTab
     *            The id of the next tab.
     */
    private void changeTab(final int nextTab) {
        // The ordinal is cut to a byte, so it must stay within -128..127. Subclasses return small
        // values such as 1 and 3.
        final NextTabAction nextTabAction = new NextTabAction((byte) nextTab);
        fireViewActionPerformed(nextTabAction);
    }
}
