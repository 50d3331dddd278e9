package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListComponentsContainer;
import com.sonyericsson.fifa.view.components.list.ListItem;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.geom.Dimension;

import java.util.Vector;

/**
 * Fifa form that wraps a full view containing a ListComponentsContainer of teams.
 * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer
 */
public class ChangeTeamForm extends BaseForm {
    private SelectableItemListener selectListener = null;
    private ListComponentsContainer listTeams = null;
    private static final int FIRST_TITLE_TOP = 18;
    
    /**
     * Builds the list container first, then sets the softkey labels, then adds the softkey bar to
     * the form.
     */
    public ChangeTeamForm() {
        Container container = new Container();
        container.addComponent(getTeamList());        
        
        // Sized to the tab content plus the tab menu height, so the list fills the space a tabbed
        // view would use.
        container.setPreferredSize(new Dimension(attributes.getWidth(), attributes.getTabContentHeight()
                + attributes.getTabsMenuHeight()));
        addComponent(container);
        setSoftkeyLabel();
        addSoftkey();
    }
    
    /**
     * Adds a SelectableItemListener to listen for ListItems events in the List
     * @param selectListener to be used as Listener
     */
    public void setSelectedItemListener(SelectableItemListener selectListener) {
        this.selectListener = selectListener;

    }
    /**
     * Passes the key event to the list, remembers the selected item on fire and then
     * redirects to super.keyPressed in order to handle commands.
     */
    public void keyPressed(int keyCode) {
        // The list sees every key before the form does, so its selection is current when fire is
        // read below.
        getTeamList().keyPressed(keyCode);
        if (keyCode == -5) {
            // The selection is captured when fire is pressed and acted on when fire is released.
            selectedItem = getTeamList().getSelectedItem();
        }

        super.keyPressed(keyCode);
    }
    /**
     * Notifies the selected item when the fire key is released and then
     * redirects to super.keyReleased.
     */
    public void keyReleased(int keyCode) {
        if (keyCode == -5) {
            // Only a release that follows a captured press notifies. Clearing the item prevents a
            // second notification.
            if (selectedItem != null) {
                notifySelectedItem(selectedItem);
                selectedItem = null;
            }
        }
        super.keyReleased(keyCode);
    }
    /**
     * Pointer event passes from the activity down to the list, to verify if it is pressed.
     *  
     */
    public void pointerPressed(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {

            // Non-touch devices ignore pointer presses entirely, so no item is captured there.
            int action = getTeamList().verifyPointerPressed(x, y);
            if (action == ListComponentsContainer.SELECTED_ITEM_ACTION) {
                selectedItem = getTeamList().getSelectedItem();
            }

            // The list check above uses raw coordinates, while super shifts y by the pointer
            // offset.
            super.pointerPressed(x, y);

        }
    }
    /**
     * Listens to pointerRelease events, in order to call notifySelectedItem with the action of the list
     */
    public void pointerReleased(int x, int y) {
        // The superclass runs first. The item saved at press time is then sent once and cleared.
        super.pointerReleased(x, y);
        if (selectedItem != null) {
            notifySelectedItem(selectedItem);
            selectedItem = null;
        }
    }
    /**
     * Pointer drag event, only forwarded on touch screen devices.
     * 
     */
    public void pointerDragged(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
            super.pointerDragged(x, y);
        }
    }
    /**
     * Method that orders the list to add a new Item to the given group.
     * 
     * @param group Group to add the item to
     * @param titleText Name of the new Item
     * @param iconPath Name of the image to be found in the image folder
     * @param action Action that will be sent when the item is selected
     */
    public void addNewTeam(String group, String titleText, String iconPath, Action action) {
        getTeamList().addItem(group, newListItem(titleText, iconPath, action));
    }

    private ListComponentsContainer getTeamList() {
        if (listTeams == null) {

            listTeams = new ListComponentsContainer();

        }
        return listTeams;
    }
    /**
     * Sends the action of the item to the listener.
     * 
     * @param item The selected item
     */
    private void notifySelectedItem(Item item) {
        if (selectListener != null) {
            selectListener.selectedItem(item.getAction());
        }
    }
    /**
     * ListItem Factory
     */
    private ListItem newListItem(String titleText, String iconPath, Action action) {
        ListItem listItem = new ListItem();
        listItem.setListItemDimension(attributes.getListItemWidth(), attributes.getListItemHeight());
        listItem.setTitleText(titleText);
        // iconPath has no extension. For example, "team" becomes the image folder followed by
        // "team.png".
        listItem.setPicture(FifaResources.getImageFolder() + iconPath + ".png");
        listItem.setTitlePadding(Component.TOP, FIRST_TITLE_TOP);
        listItem.setAction(action);
        return listItem;
    }
    
    private void setSoftkeyLabel() {
        try {
            setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_SELECT_TXT"));
            setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
        } catch (ComponentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each of the given group names as a group to the List
     * 
     */
    public void addGroup(Vector groupNames) {
        // Each element is used through toString(), so any element type works, but a null element
        // throws.
        int count = groupNames.size();
        for (int i = 0; i < count; i++) {
            getTeamList().addGroup(false, groupNames.elementAt(i).toString());
        }
    }
    
    /**
     * Removes all components from the List and sets the softkey labels again.
     * 
     */
    public void refreshAll() {
        getTeamList().removeAllComponents(false);
        getTeamList().removeCountryDataItem();
        setSoftkeyLabel();
    }
    
    /**
     * Notifies to the List to put focus on the first component of the group "groupName".
     * 
     * @param groupName The group to focus the first element.
     */
    
    public void focusFirstItem(String groupName) {
        getTeamList().focusFirstItem(groupName);
        scrollComponentToVisible(getTeamList().getFirstComponent(groupName, false));
    }
    /**
     * Checks if the team list is empty.
     * 
     */
    public boolean isGroupEmpty() {
        return getTeamList().isGroupEmpty();
    }
}
