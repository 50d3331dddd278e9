package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Image;
import com.sun.lwuit.TextArea;

/**
 * Lists the MyTeam items.
 * 
 */
public class MyTeamForm extends ListItemsForm {
	/** The current group name. */
	private String group = null;

	/**
	 * Add a group headline
	 * 
	 * @param groupTitle
	 *            the title of the group.
	 */
	public void addGroup(String groupTitle) {
		// The last group added is the target of every single-argument method below. Before any
		// addGroup it is null.
		group = groupTitle;
		super.addGroup(groupTitle);
	}

	/**
	 * Hide group title.
	 */
	public void hideTitle() {
		listComponents.hideTitle(group);
	}

	/**
	 * Adds an item to a subgroup.
	 * 
	 * @param titleText
	 *            the title of the item.
	 * @param subtitleText
	 *            the subtitle of the item.
	 * @param iconPath
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	public void addItem(String titleText, String subtitleText, String iconPath,
			Action action) {
		addItem(group, titleText, subtitleText, iconPath, action);
	}

	/**
	 * Adds an item to a subgroup.
	 * 
	 * @param titleText
	 *            the title of the item.
	 * @param subtitleText
	 *            the subtitle of the item.
	 * @param icon
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	public void addItem(String titleText, String subtitleText, Image icon,
			Action action) {
		addItem(group, titleText, subtitleText, icon, action);
	}

	/**
	 * Adds a text area item at the top of the current group.
	 * 
	 * @param message
	 *            the message text
	 */
	public void addTextAreaItem(String message) {
		addItem(0, group, newTextArea(message));
	}

	/**
	 * Construct a TextArea component with the message.
	 * 
	 * @param message
	 *            the message to add.
	 * @return The TextArea
	 */
	private TextArea newTextArea(String message) {
		TextArea textArea = new TextArea();
		// The text area is not focusable, so key navigation skips it. It shows two rows and grows
		// with its text.
		textArea.setFocusable(false);
		textArea.setEditable(false);
		textArea.getStyle().setBgImage(Images.getFakeItemBackground());
		textArea.setRows(2);
		textArea.setPreferredH(getAttributes().getListItemHeight());
		textArea.setPreferredW(getAttributes().getWidth());
		textArea.setGrowByContent(true);
		FifaLookAndFeelManager.configToFirstLineStyle(textArea);
		textArea.setText(message);
		// LWUIT padding order is top, bottom, left, right, so only the left side is padded.
		textArea.getStyle().setPadding(0, 0,
				getAttributes().getMyTeamFormTextAreaLeftPad(), 0);

		return textArea;
	}

	/**
	 * Remove the middle softkey label and change background image.
	 */
	public void removeMiddleSoftkey() {
		try {
			// The background changes before the label is cleared. If either call throws, the
			// exception is printed and later steps are skipped.
			showRightSoftkeyOnly();
			setMiddleSoftkeyLabel(null);
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a wait indicator.
	 * 
	 * @param height
	 *            the height of the wait indicator.
	 */
	public void showWaitIndicator(int height) {
		super.showWaitIndicator(group, height);

	}

	/**
	 * Remove all items.
	 */
	public void removeAll() {
		listComponents.removeAll(group);
		// This also drops the country data item, not just the group's items.
		listComponents.removeCountryDataItem();
	}

	/**
	 * Remove a wait indicator.
	 */
	public void removeWaitIndicator() {
		removeWaitIndicator(group);
	}

	/**
	 * Update the image of a list item.
	 * 
	 * @param itemPosition
	 *            The item position.
	 * @param imagePath
	 *            The new image path.
	 */
	public void setItemPicture(int itemPosition, String imagePath) {
		listComponents.setItemPicture(group, itemPosition, imagePath);
	}

	/**
	 * Remove all items.
	 */
	public void refreshAll() {
		removeAll();
		// The base call then clears all components, including the headline, and restores the
		// softkey labels. A middle label removed by removeMiddleSoftkey comes back, except on
		// platform 2.
		super.refreshAll(true);
	}

	/**
	 * Checks if the group is empty.
	 * 
	 * @return true if the group is empty, else false
	 */
	public boolean isGroupEmpty() {
		return listComponents.isGroupEmpty();
	}

}
