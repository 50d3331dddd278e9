package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.ams.Application;
import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaAbstractView;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.action.OpenGameExtrasAction;
import com.sonyericsson.fifa.view.components.forms.MoreExtrasForm;
import com.sun.lwuit.Image;

/**
 * MoreExtrasView Class shows the GameExtras form and actions based on user interaction
 * 
 */
public class MoreExtrasView extends FifaAbstractView {

	/**
	 * More ExtrasForm
	 */
	private MoreExtrasForm moreExtrasForm;

	/**
	 * application list
	 */
	private static String[] applicationIdList;

	/**
	 * Public Constructor
	 * 
	 * @param model
	 *            the application model
	 */
	public MoreExtrasView(Model model) {
		// The view registers under id 19 with the base class.
		super(MORE_EXTRAS_VIEW_ID, model);
		moreExtrasForm = new MoreExtrasForm();
		// The group header is added once here. doClearFormText re-adds it after refreshAll clears
		// the form.
		moreExtrasForm.addGroup(FifaResources
				.getMessage("FANAPP_MORE_EXTRAS_TXT"));
	}

	/**
	 * Add more extras list items
	 */
	private void addListItems() {
		String iconPath;
		String[] applicationListName;
		Application midlet = null;

		applicationIdList = new String[IOUtility.sizeGameList()];
		Image image = null;
		int pos = 0;

		// The ids run parallel to the names read next, so position pos in both arrays is the same
		// game. The id list must be at least as long as the name list.
		applicationIdList = model.getApplicationIdList();

		applicationListName = model.getApplicationGameName();

		// Platforms other than 2 look up the installed application and its icon
		if (SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM) {
			for (pos = 0; pos < applicationListName.length; pos++) {
				midlet = IOUtility.getJavaApplication(applicationListName[pos]);

				// A game that is not installed is logged and gets no row. The form can then have
				// fewer rows than there are names.
				if (midlet != null) {
					// Get application
					iconPath = midlet.getProperty("MIDlet-Icon");

					image = model.getIconMainApplication(iconPath, midlet);
					OpenGameExtrasAction action = new OpenGameExtrasAction(
							applicationIdList[pos]);

					// If there is no icon image, the row falls back to the default game icon
					// rather than being dropped.
					if (image != null) {
						moreExtrasForm.addItem(applicationListName[pos], image,
								action);
					} else {

						moreExtrasForm.addItem(applicationListName[pos],
								Images.getListIconGameDefault(), action);
					}
				} else {
					Logger.logError(this.getClass(), "Application not Found");
				}

			}
		}
		// Platform 2 always uses the default game icon
		else {

			for (pos = 0; pos < applicationListName.length; pos++) {

				OpenGameExtrasAction action = new OpenGameExtrasAction(
						applicationIdList[pos]);
				moreExtrasForm.addItem(applicationListName[pos],
						Images.getListIconGameDefault(), action);

			}

		}
		// Layout is revalidated before the leftover area is filled so the filler is sized against
		// the final list height.
		moreExtrasForm.revalidate();
		moreExtrasForm.fillEmptySpace();
	}

	/**
	 * Show Method to activate keylistener etc be responsible for calling
	 * updateView();
	 * 
	 * @throws ViewException
	 *             if failed to enter view
	 */
	protected void doShow() throws ViewException {
		// The list is built before the listeners are attached and the form is shown.
		updateView();

		moreExtrasForm.setKeyListener(this);
		moreExtrasForm.setTouchListener(this);
		moreExtrasForm.setSelectableItemListener(this);
		moreExtrasForm.show();

	}

	/**
	 * Hide method to deactivate keylistner etc
	 */
	protected void doHide() {
		// The listeners are detached so a hidden form no longer forwards input to this view.
		moreExtrasForm.setSelectableItemListener(null);
		moreExtrasForm.setKeyListener(null);
		moreExtrasForm.setTouchListener(null);
	}

	public void selectedItem(Action action) {
		fireViewActionPerformed(action);
	}

	/**
	 * abstract method implementation
	 * 
	 * @param keyCode
	 *            Integer
	 */
	public void onKeyPressed(int keyCode) {
		// The key code is ignored. Only the selected softkey decides what happens.
		performSoftkey();
	}

	/**
	 * abstractmethod implementation by forwarding to performSoftkey
	 * 
	 * @param valX
	 *            x value
	 * @param valY
	 *            y value
	 */
	public void onTouchPressed(int valX, int valY) {
		performSoftkey();
	}

	/**
	 * We only want to care about the back-button.
	 * 
	 */
	public void performSoftkey() {
		// Only -7 (back) is handled. Any other softkey does nothing.
		switch (moreExtrasForm.getSelectedSoftkey()) {
		case -7:
			// Fire BackAction to generate Fanapp view event

			BackAction backAction = new BackAction();
			fireViewActionPerformed(backAction);
			break;
		default:
			break;
		}
	}

	protected void doUpdateView() {
		// Rows are cleared first so that a view shown again does not list the games twice.
		moreExtrasForm.removeAll(FifaResources.getMessage("FANAPP_MORE_EXTRAS_TXT"));
		addListItems();
		moreExtrasForm.revalidate();
		moreExtrasForm.focusFirstItem(FifaResources
				.getMessage("FANAPP_MORE_EXTRAS_TXT"));
	}

	protected void doClearFormText() {
		// refreshAll removes the header together with the items, so the header is re-added before
		// the list is rebuilt.
		moreExtrasForm.refreshAll();
		moreExtrasForm.addGroup(FifaResources
				.getMessage("FANAPP_MORE_EXTRAS_TXT"));
		updateView();
	}

}
