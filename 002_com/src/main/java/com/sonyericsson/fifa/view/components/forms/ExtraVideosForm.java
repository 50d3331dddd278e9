package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.components.list.ListItem;

/**
 * FIFA form that wraps a full single view containing a list components container.
 * It is used to show a list of downloadable videos.
 * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
 * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
 */
public class ExtraVideosForm extends ListItemsForm {
    
    /**
     * The localised title serves as the group key for every list call in this class. It is read
     * once, when the form is created.
     */
    private String group = FifaResources.getMessage("FANAPP_DOWNLOADABLE_VIDEOS_TXT");
    /**
     * Adds a group of items to the list.
     */
    public void addGroup() {
        super.addGroup(false, group);
    }
    /**
     * Show the wait indicator in the general list.
     * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
     * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
     */
    public void showWaitIndicator() {
        // Uses the wait indicator height that accounts for the softkey bar.
        showWaitIndicator(group, VerifyScreenDimension.getAttributesInstance()
                .getWaitIndicatorHeightWithSoftKey());
    }
    /**
     * Removes the wait indicator in the general list.
     * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
     * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
     */
    public void removeWaitIndicator() {
        removeWaitIndicator(group);
    }
    /**
     * Add a list item of the group of the videos.
     * @param item The video item displayed in the list.
     * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
     * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
     */
    public void addItem(ListItem item) {
        // Every item is resized to the standard list item size before it is added, which replaces
        // any size it already had.
        item.setListItemDimension(getAttributes().getListItemWidth(), getAttributes().getListItemHeight());
        addItem(group, item);
    }
    /**
     * Removes all the elements in the general list.
     * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
     * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
     */
    public void removeAllItems() {
        removeAll(group);
    }
    /**
     * Put the focus of the list in its first element.
     * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
     * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
     */
    public void focusFirstItem() {
        listComponents.focusFirstItem(group);
        // Scrolls to the group's first component. A null result is ignored by
        // scrollComponentToVisible.
        scrollComponentToVisible(listComponents.getFirstComponent(group, true));
    }
    /**
     * Fill all the emptyness of the general list.
     * @see com.sonyericsson.fifa.view.components.list.ListComponentsContainer 
     * @see com.sonyericsson.fifa.view.components.forms.ListItemsForm
     */
    public void fillEmptySpace() {
        super.fillEmptySpace(group);
    }
}
