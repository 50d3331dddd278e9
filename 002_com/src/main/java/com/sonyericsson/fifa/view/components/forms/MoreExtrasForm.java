package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sun.lwuit.Image;

/**
 * Lists the more extras items.
 * 
 */
public class MoreExtrasForm extends ListItemsForm {
	/** the group title */
	private String group = FifaResources
			.getMessage("FANAPP_MORE_EXTRAS_TXT");

	/**
	 * Adds an item to the more extras group.
	 * 
	 * @param titleText
	 *            the title of the item.
	 * @param icon
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	public void addItem(String titleText, Image icon, Action action) {
		// The title is looked up on every call, while fillEmptySpace uses the value captured when
		// the form was created.
		String subGroup = FifaResources
				.getMessage("FANAPP_MORE_EXTRAS_TXT");
		// A null subtitle gives the larger title padding.
		addItem(subGroup, titleText, null, icon, action);
	}

	/**
	 * Add a group headline
	 * 
	 * @param groupTitle
	 *            the title of the group.
	 */
	public void addGroup(String groupTitle) {
		super.addGroup(groupTitle);
	}

	/** {@inheritDoc} */
	public void show() {
		super.show();
	}

	/**
	 * Remove all items.
	 */
	public void refreshAll() {
		removeAll();
		super.refreshAll(true);
	}

	/**
	 * Fill the empty space with fake items.
	 */
	public void fillEmptySpace() {
		super.fillEmptySpace(group);
	}

}
