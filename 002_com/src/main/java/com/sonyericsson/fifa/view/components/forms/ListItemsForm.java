package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.list.CountryDataItem;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListComponentsContainer;
import com.sonyericsson.fifa.view.components.list.ListItem;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;

import java.io.IOException;
import java.util.Vector;

/**
 * Lists items inside of group headline.
 */
public class ListItemsForm extends BaseForm {

	/** List components container. */
	protected ListComponentsContainer listComponents;

	/** The height of a group. */
	protected int subGroupHeight = 0;

	/** To notify selection actions. */
	private SelectableItemListener selectListener = null;

	/**
	 * Constructor.
	 */
	public ListItemsForm() {
		super();
		// The list sits in a plain container so a fixed preferred size can be set: full form
		// width, and tab content height plus tabs menu height, e.g. 200 + 40 = 240 pixels.
		listComponents = new ListComponentsContainer();
		Container container = new Container();
		container.addComponent(listComponents);
		container.setPreferredSize(new Dimension(attributes.getWidth(),
				attributes.getTabContentHeight()
						+ attributes.getTabsMenuHeight()));
		addComponent(container);
		// Labels are set before the softkeys are added. refreshAll calls setSoftkeyLabel again to
		// restore them.
		setSoftkeyLabel();
		addSoftkey();

	}

	/**
	 * Set the Softkey Label.
	 */
	protected void setSoftkeyLabel() {

		// A ComponentException is printed and not rethrown, so any label set before the failure
		// stays in place.
		try {
			setRightSoftkeyLabel(FifaResources
					.getMessage("FANAPP_SK_BACK_TXT"));
			// Phone platform 2 gets no middle Select label; every other platform does.
			if (SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM) {
				setMiddleSoftkeyLabel(FifaResources
						.getMessage("FANAPP_SK_SELECT_TXT"));
			}
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a service group.
	 * 
	 * @param groupName
	 *            .to add.
	 */
	protected void addGroup(String groupName) {
		listComponents.addGroup(groupName);
	}

	/**
	 * Adds an item to a group.
	 * 
	 * @param subGroup
	 *            the subgroup to add the new item.
	 * @param titleText
	 *            the title of the item.
	 * @param subtitleText
	 *            the subtitle of the item.
	 * @param iconPath
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	protected void addItem(String subGroup, String titleText,
			String subtitleText, String iconPath, Action action) {
		listComponents.addItem(subGroup, newListItem(titleText, subtitleText,
				iconPath, action));
	}

	/**
	 * Adds an item to a group.
	 * 
	 * @param subGroup
	 *            the subgroup to add the new item.
	 * @param titleText
	 *            the title of the item.
	 * @param subtitleText
	 *            the subtitle of the item.
	 * @param icon
	 *            the icon of the item.
	 * @param action
	 *            the action to be done when this item is selected.
	 */
	protected void addItem(String subGroup, String titleText,
			String subtitleText, Image icon, Action action) {
		listComponents.addItem(subGroup, newListItem(titleText, subtitleText,
				icon, action));
	}

	/**
	 * Add a fifa button to the list.
	 * 
	 * @param subGroupTitle
	 *            the group title.
	 */
	protected void addFifaButton(String subGroupTitle) {
		listComponents.addFifaButton(subGroupTitle);
	}

	/**
	 * Adds a component to a group.
	 * 
	 * @param group
	 *            the group to add the component.
	 * @param component
	 *            the component to add.
	 */
	protected void addItem(String group, Component component) {
		// Exceptions from the container are printed and swallowed, so the caller cannot tell
		// whether the component was added.
		try {
			listComponents.addItem(group, component);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an item to a group with given index.
	 * 
	 * @param index
	 *            the index to add the item.
	 * @param subGroupTitle
	 *            the subgroup title to add
	 * @param component
	 *            the component to add.
	 */
	protected void addItem(int index, String subGroupTitle, Component component) {
		// Failures are printed only, as in the other component overload.
		try {
			listComponents.addItem(index, subGroupTitle, component);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a group headline
	 * 
	 * @param anotherBg
	 *            true to use another background.
	 * @param groupTitle
	 *            the title of the group.
	 */
	protected void addGroup(boolean anotherBg, String groupTitle) {
		listComponents.addGroup(anotherBg, groupTitle);
	}

	/**
	 * Construct an country data item to feed the fifa button.
	 * 
	 * @param title
	 *            the title of the group.
	 * @param flag
	 *            the flag image.
	 * @return The instance of CountryDataItem
	 */
	private CountryDataItem newCountryDataItem(String title, String flag) {
		// A null flag gives an item with no image. A failed image load returns null instead of an
		// item.
		CountryDataItem countryData = null;
		if (null == flag) {
			countryData = new CountryDataItem(title, null);
		} else {
			try {
				// The path is the image folder, then the flag, then ".png", e.g. folder "/img/"
				// and flag "x" give "/img/x.png".
				countryData = new CountryDataItem(
						title,
						Image.createImage(IOUtility
								.openFileInputStream(new StringBuffer(
										String.valueOf(FifaResources.getImageFolder())).append(
										flag).append(".png").toString())));
			} catch (IOException e) {
				// Only IOException is caught. The error is logged and countryData stays null.
				Logger.logError(
						this.getClass(),
						new StringBuffer("Exception to read image ")
								.append(FifaResources.getImageFolder())
								.append(flag).append(".png").toString());
			}
		}
		return countryData;
	}

	/**
	 * Construct a new list item.
	 * 
	 * @param title
	 *            the title of the item.
	 * @param subtitle
	 *            the subtitle of the item.
	 * @param picturePath
	 *            the picture of the item.
	 * @param action
	 *            the action to be performed when this item is selected.
	 * @return The ListItem.
	 */
	protected ListItem newListItem(String title, String subtitle,
			String picturePath, Action action) {
		ListItem item = createListItem(title, subtitle);
		item.setPicture(picturePath);
		item.setAction(action);
		return item;
	}

	/**
	 * Construct a new list item.
	 * 
	 * @param title
	 *            the title of the item.
	 * @param subtitle
	 *            the subtitle of the item.
	 * @param picture
	 *            the image of the item.
	 * @param action
	 *            the action to be performed when this item is selected.
	 * @return The ListItem.
	 */
	protected ListItem newListItem(String title, String subtitle,
			Image picture, Action action) {
		ListItem item = createListItem(title, subtitle);
		item.setPicture(picture);
		item.setAction(action);
		return item;
	}

	/**
	 * Creates a list item.
	 * 
	 * @param title
	 *            the title of the item.
	 * @param subtitle
	 *            the subtitle of the item.
	 * @return The ListItem.
	 */
	private ListItem createListItem(String title, String subtitle) {
		ListItem item = new ListItem();
		item.setListItemDimension(getAttributes().getListItemWidth(),
				getAttributes().getListItemHeight());
		// Title and subtitle pass through clearHtmlString before display.
		item.setTitleText(SystemProperties.clearHtmlString(title));
		// A null subtitle selects the larger top padding so the title stands alone. An empty
		// string still counts as a subtitle.
		if (null == subtitle) {
			item.setTitlePadding(Component.TOP, getAttributes().getListItemTopMoreExtras());
		} else {
			item.setTitlePadding(Component.TOP, getAttributes().getListItemTop());
			item.setSubtitleText(SystemProperties.clearHtmlString(subtitle));
		}

		item.setFocusable(true);
		return item;
	}

	/**
	 * Set the crossfade image to be displayed.
	 * 
	 * @param headlineFilename
	 *            array containing the image paths.
	 * @param borderType
	 *            the type of the selection border.
	 * @param flagSpace
	 *            not used.
	 */
	protected void setCrossfadeHeadline(String[] headlineFilename, int borderType,
			int flagSpace) {
		listComponents.setCrossfadeHeadline(headlineFilename, borderType);
	}

	/**
	 * Set the crossfade to be display.
	 * 
	 * @param headlineFilename
	 *            array containing the images.
	 * @param borderType
	 *            the type of the selection border.
	 */
	protected void setCrossfadeHeadline(Vector headlineFilename, int borderType) {
		listComponents.setCrossfadeHeadline(headlineFilename, borderType);
	}

	/**
	 * Set the flag headline.
	 * 
	 * @param teamCode
	 *            the team code.
	 */
	protected void setFlagHeadline(String teamCode) {
		listComponents.setFlagHeadline(teamCode);
	}

	/**
	 * Shows a wait indicator.
	 * 
	 * @param groupName
	 *            the group to show the wait indicator.
	 * @param height
	 *            the height of the wait indicator.
	 */
	protected void showWaitIndicator(String groupName, int height) {
		listComponents.showWaitIndicator(groupName, height);

	}

	/**
	 * Construct an country data item to feed the fifa button.
	 * 
	 * @param title
	 *            the title of the group.
	 * @param flag
	 *            the flag image.
	 */
	public void addCountryDataItemToFlag(String title, String flag) {
		listComponents.addCountryDataItemToFlag(newCountryDataItem(title, flag));

	}

	/**
	 * Set the SelectableItemListener.
	 * 
	 * @param selectableItemListener
	 *            The SelectableItemListener instance.
	 */
	public void setSelectableItemListener(SelectableItemListener selectableItemListener) {
		// Only one listener is kept. A new call replaces the previous one, and null turns
		// notification off.
		this.selectListener = selectableItemListener;

	}

	/**
	 * Update the image of a list item.
	 * 
	 * @param subgroup
	 *            the group name.
	 * @param itemPosition
	 *            The item position.
	 * @param imagePath
	 *            The new image path.
	 */
	public void setItemPicture(String subgroup, int itemPosition,
			String imagePath) {
		listComponents.setItemPicture(subgroup, itemPosition, imagePath);
	}

	/** {@inheritDoc} */
	public void keyPressed(int keyCode) {
		// -5 is the fire (select) key
		if (keyCode == -5) {
			// The item is captured on press and delivered on release, so one press gives one
			// notification.
			selectedItem = listComponents.getSelectedItem();
		}
		super.keyPressed(keyCode);
	}

	/** {@inheritDoc} */
	public void keyReleased(int keyCode) {
		// The listener is notified before the base form handles the release. selectedItem is
		// cleared so a second release does nothing.
		if (keyCode == -5 && selectedItem != null) {
			notifySelectedItem(selectedItem);
			selectedItem = null;
		}
		super.keyReleased(keyCode);
	}

	/**
	 * Notifies the selectedItem to the listener.
	 * 
	 * @param selectedItem
	 *            the selectedItem to notify.
	 */
	private void notifySelectedItem(Item selectedItem) {
		// Without a listener the selection is dropped. The listener receives the item's action,
		// not the item.
		if (selectListener != null) {
			selectListener.selectedItem(selectedItem.getAction());
		}
	}

	/**
	 * Removes all items of a group.
	 * 
	 * @param groupName
	 *            the group name.
	 */
	public void removeAll(String groupName) {
		listComponents.removeAll(groupName);

	}

	/**
	 * Removes the wait indicator of a group.
	 * 
	 * @param groupName
	 *            the group name.
	 */
	public void removeWaitIndicator(String groupName) {
		listComponents.removeWaitIndicator(groupName);
	}

	/** {@inheritDoc} */
	public void pointerPressed(int x, int y) {
		// Non-touch devices ignore presses entirely, including the base form handling.
		if (Display.getInstance().isTouchScreenDevice()) {
			int action = listComponents.verifyPointerPressed(x, y);
			if (action == ListComponentsContainer.SELECTED_ITEM_ACTION) {
				selectedItem = listComponents.getSelectedItem();
			}
			super.pointerPressed(x, y);
		}
	}

	/** {@inheritDoc} */
	public void pointerReleased(int x, int y) {
		// Unlike keyReleased, the base form sees the release before the listener is notified.
		// selectedItem is shared with key handling, so an item captured by the fire key is
		// delivered here if a pointer release comes first.
		super.pointerReleased(x, y);
		if (selectedItem != null) {
			notifySelectedItem(selectedItem);
			selectedItem = null;
		}
	}

	/** {@inheritDoc} */
	public void pointerDragged(int x, int y) {
		// Drags reach the base form only on touch screens.
		if (Display.getInstance().isTouchScreenDevice()) {
			super.pointerDragged(x, y);
		}
	}

	/**
	 * Remove all components of the containers.
	 * 
	 * @param removeFlagHeadline
	 *            true to remove the headline too.
	 */
	public void refreshAll(boolean removeFlagHeadline) {
		listComponents.removeAllComponents(removeFlagHeadline);
		// Labels are read again from FifaResources after the containers are cleared.
		setSoftkeyLabel();
	}

	/**
	 * Set the focus to the first member of the group.
	 * 
	 * @param groupName
	 *            the group to set the focus.
	 */
	public void focusFirstItem(String groupName) {
		listComponents.focusFirstItem(groupName);
		// Focus moves first, then the group's first component is scrolled into view.
		scrollComponentToVisible(listComponents.getFirstComponent(groupName,
				true));
	}

	/**
	 * Fill the empty space with fake items.
	 * 
	 * @param group
	 *            the groups to check the empty space.
	 */
	protected void fillEmptySpace(String group) {
		listComponents.fillEmptySpaceWithoutCrossfade(group);
	}

	/**
	 * Fill the empty space with fake items.
	 * 
	 * @param group
	 *            the groups to check the empty space.
	 */
	protected void fillEmptySpaceWithTeamFlag(String group) {
		listComponents.fillEmptySpaceWithTeamFlag(group);
	}

	/**
	 * Hooks for forms with a single current group (TeamForm, MyTeamForm, ExtraVideosForm): they
	 * route these calls to that group. Here they do nothing.
	 */
	public void addItem(String titleText, String subtitleText, String iconPath, Action action) {
	}

	public void addItem(String titleText, String subtitleText, Image icon, Action action) {
	}

	public void setItemPicture(int itemIndex, String picturePath) {
	}

	public void showWaitIndicator() {
	}

	public void removeWaitIndicator() {
	}
}
