package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.UpgradeAction;
import com.sonyericsson.fifa.view.action.WidgetAction;
import com.sonyericsson.fifa.view.components.forms.OptionsForm;

/**
 * OptionsView Class shows the form and actions based on user interaction.
 */
public class OptionsView extends FifaAbstractView {

	/**
	 * optionsForm is the form object itself.
	 */
	private OptionsForm optionsForm;

	/**
	 * Public Constructor
	 * 
	 * @param model
	 *            model holding the homescreen widget and home network
	 *            settings.
	 */
	public OptionsView(Model model) {
		super(ABOUT_VIEW_ID, model);
		optionsForm = new OptionsForm();
		// The checkboxes start from the model's current settings. performSoftkey compares against
		// them later.
		optionsForm.setHomescreenCheckBox(model.isWidgetActivated());
		optionsForm.setHomeNetworkOnlyCheckBox(model.isHomeNetworkOnlyActivated());
		optionsForm.show();
	}

	/**
	 * Hide method to deactivate keylistener etc
	 */
	protected void doHide() {
		optionsForm.setKeyListener(null);
		optionsForm.setTouchListener(null);
		optionsForm.setSelectableItemListener(null);
	}

	protected void doUpdateView() {		
	}

	/**
	 * OptionsView doesn't need this implementation
	 */
	protected void doClearFormText() {

	}

	/**
	 * Show Method to activate keylistener and show the form.
	 * 
	 * @throws ViewException
	 *             if fail to show the view
	 */

	protected void doShow() throws ViewException {

		// Listeners are attached only here, so the form shown in the constructor ignores input
		// until doShow.
		optionsForm.setKeyListener(this);
		optionsForm.setSelectableItemListener(this);
		optionsForm.setTouchListener(this);
		optionsForm.show();

	}

	/**
	 * Handles the back key and the app or widget upgrade on select.
	 * 
	 */
	public void onKeyPressed(int keyCode) {

		UpgradeAction upgrade;

		switch (keyCode) {
		case -5:
			// An application upgrade takes precedence over a widget upgrade. The flag is cleared
			// before firing so a repeated press does not fire it again.
			if (optionsForm.getApplicationUgradeStatus()) {
				optionsForm.setApplicationUgradeStatus(false);
				upgrade = new UpgradeAction(false, true);
				fireViewActionPerformed(upgrade);

			} else if (optionsForm.getWidgetUgradeStatus()) {
				optionsForm.setWidgetUgradeStatus(false);
				upgrade = new UpgradeAction(true, false);
				fireViewActionPerformed(upgrade);

			}
			break;

		case -7:
			// The language listener is removed before leaving through back.
			getLanguage().removeLanguageListener(this);
			performSoftkey();
			break;

		default:
			break;
		}
	}

	/**
	 * Calls performSoftkey() for the back softkey, otherwise handles upgrade.
	 */
	public void onTouchPressed(int valX, int valY) {

		// Only forwards back softkey presses
		if (optionsForm.getSelectedSoftkey() == -7) {

			getLanguage().removeLanguageListener(this);
			performSoftkey();

		} else {
			UpgradeAction upgrade;

			// Code to get selected item eventhough we are not using selectable
			// list.
			// This is required since we are allowing touch selection for
			// upgrade device item
			if (optionsForm.getApplicationUgradeStatus()) {
				optionsForm.setApplicationUgradeStatus(false);
				upgrade = new UpgradeAction(false, true);
				fireViewActionPerformed(upgrade);
			} else if (optionsForm.getWidgetUgradeStatus()) {
				optionsForm.setWidgetUgradeStatus(false);
				upgrade = new UpgradeAction(true, false);
				fireViewActionPerformed(upgrade);
			}

		}
	}

	/**
	 * Let user go back to the main view, saving changed widget settings.
	 */
	public void performSoftkey() {

		// A WidgetAction is fired only if either checkbox differs from the model, and it carries
		// both values.
		if (optionsForm.isHomescreenCheckboxSelected() != model.isWidgetActivated() || optionsForm.isHomeNetworkOnlyCheckboxSelected() != model.isHomeNetworkOnlyActivated() ) {
			WidgetAction widget = new WidgetAction(optionsForm
					.isHomescreenCheckboxSelected(), optionsForm.isHomeNetworkOnlyCheckboxSelected());
			fireViewActionPerformed(widget);
		}

		// value returned is not used at the moment
		optionsForm.isUpdateCheckboxSelected();

		// Back is always fired, whether or not settings changed.
		BackAction back = new BackAction();
		fireViewActionPerformed(back);
	}

	public void selectedItem(Action action) {
		fireViewActionPerformed(action);
	}

}
