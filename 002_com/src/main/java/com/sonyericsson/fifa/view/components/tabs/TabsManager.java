package com.sonyericsson.fifa.view.components.tabs;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.WaitIndicator;
import com.sonyericsson.fifa.view.components.list.CountryDataItem;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListComponentsContainer;
import com.sonyericsson.fifa.view.components.list.ListItem;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;
import java.util.Vector;

/**
 * The TabsManager class is responsible for the content and manipulation of lists
 *
 */
public class TabsManager extends Container {

    /** number of tabs */
    private static final int MAX_TABS = 3;

    /** Top padding of the title of an item that has no subtitle */
    private static final int FIRST_TITLE_TOP = 18;

    /**
     * Index of the shown tab, always 0 to MAX_TABS - 1; read and written only through the
     * synchronized accessors.
     */
    private int currentIndex = 0;

    /**
     * containers[i] holds lists[i]. Both arrays are indexed by tab. Public methods do not
     * range-check tabIndex, so a bad index throws ArrayIndexOutOfBoundsException.
     */
    private Container[] containers = new Container[MAX_TABS];
    private ListComponentsContainer[] lists = new ListComponentsContainer[MAX_TABS];

    private TabsMenu tabsMenu = null;


    private static final Attributes attributes = VerifyScreenDimension.getAttributesInstance();

    /**
     * Creates the tabs menu and its list independently of each other
     */
    public TabsManager() {
        setLayout(new BorderLayout());

        // The manager itself never takes focus, so key focus goes to the list of the shown tab.
        setFocus(false);
        setFocusable(false);


        // Every tab is built up front. Switching tabs only swaps which container is attached and
        // never recreates a list.
        for (int i = 0; i < MAX_TABS; i++) {
            containers[i] = createNewTab();
            lists[i] = new ListComponentsContainer();

            containers[i].addComponent(lists[i]);
        }

        // Tab 0 is shown first and starts empty, so it gets the wait indicator now. Other tabs get
        // theirs when first shown, in setCurrentTab.
        showWaitIndicator(0);

        lists[0].requestFocus();

        setCurrentIndex(0);

        // The menu goes NORTH and only the current tab's container goes SOUTH. setCurrentTab
        // depends on exactly one container being attached.
        addComponent(BorderLayout.NORTH, getTabsMenu());
        addComponent(BorderLayout.SOUTH, containers[getCurrentIndex()]);
    }



    /***
     * Gets the tabs menu which contains the tabs names and indicators
     *
     * @return Tabs Menu
     */
    private TabsMenu getTabsMenu() {
        // Created once and reused, so tab indicator changes reach the menu already on screen.
        if (tabsMenu == null) {
            tabsMenu = new TabsMenu();
        }
        return tabsMenu;
    }

    public boolean containsItem(int tabIndex, String subGroupName, Component component) {
        return (lists[tabIndex].containsItem(subGroupName, component));
    }

    /*
     * Creates a new tab
     */
    private Container createNewTab() {
        // Each tab is a vertical box of fixed size: screen width by tab content height.
        Container newTab = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        newTab.setScrollable(false);
        newTab.setFocus(false);
        newTab.setFocusable(false);

        // Defines the size and position
        newTab.setPreferredSize(new Dimension(attributes.getWidth(), attributes.getTabContentHeight()));
        // The size is set directly as well, so it is correct before the first layout pass.
        newTab.setSize(newTab.getPreferredSize());

        // Defines transparency
        newTab.getStyle().setBgTransparency(0);
        // All style states are fully transparent, so the background behind the tab shows through.
        newTab.getSelectedStyle().setBgTransparency(0);
        newTab.getUnselectedStyle().setBgTransparency(0);
        return newTab;
    }

    /***
     * Gets the screen dimensions attributes
     */
    protected Attributes getAttributes() {
        return attributes;
    }

    /*
     * Creates and returns a new Item of this TabsManager class.
     */
    private ListItem newListItem(String titleText, String subtitleText) {
        // This variant sets no picture or action. It keeps the default title padding even when
        // subtitleText is null.
        return createListItem(titleText, subtitleText);
    }

    /*
     * Creates and returns a new Item of this TabsManager class.
     */
    private ListItem newListItem(String titleText, String subtitleText, String iconPath, Action action) {
        ListItem listItem = createListItem(titleText, subtitleText);
        listItem.setPicture(iconPath);
        listItem.setAction(action);
        // With no subtitle, the title top padding becomes FIRST_TITLE_TOP (18). This replaces the
        // list item top set in createListItem, so a lone title sits lower in the row.
        if (subtitleText == null) {
            listItem.setTitlePadding(Component.TOP, FIRST_TITLE_TOP);
        }
        return listItem;
    }

    /*
     * Creates and returns a new Item of this TabsManager class.
     */
    private ListItem newListItem(String titleText, String subtitleText, Image icon, Action action) {
        ListItem listItem = createListItem(titleText, subtitleText);
        listItem.setPicture(icon);
        listItem.setAction(action);
        if (subtitleText == null) {
            listItem.setTitlePadding(Component.TOP, FIRST_TITLE_TOP);
        }
        return listItem;
    }

    private ListItem createListItem(String titleText, String subtitleText) {
        ListItem listItem = new ListItem();

        // Every item gets the same size from the screen attributes: screen width by list item
        // height.
        listItem.setListItemDimension(getAttributes().getWidth(), getAttributes().getListItemHeight());
        listItem.setTitlePadding(Component.TOP, getAttributes().getListItemTop());
        listItem.setTitleText(titleText);
        listItem.setSubtitleText(subtitleText);


        return listItem;
    }

    private CountryDataItem newCountryDataItem(String countryGroup, String countryFlagPath) {
        // The flag is read from image folder + countryFlagPath + ".png". For example, a path "xx"
        // loads "<folder>xx.png". A null path gives an item with no image. On IOException the
        // error is logged and null is returned.
        CountryDataItem countryData = null;
        if (countryFlagPath == null) {
            countryData = new CountryDataItem(countryGroup, null);
        } else {
            try {
                countryData = new CountryDataItem(countryGroup, Image.createImage(
                    IOUtility.openFileInputStream(FifaResources.getImageFolder() + countryFlagPath + ".png")));
            } catch (IOException e) {
                Logger.logError(
                    this.getClass(), new StringBuffer("Exception to read image ").append(FifaResources.getImageFolder())
                    .append(countryFlagPath).append(".png").toString());
            }
        }
        return countryData;
    }

    /**
     * Adds an item into this group and with this title and subtitle
     *
     * @param titleText
     * the title text
     * @param subtitleText
     * the subtitle text
     */
    public void addItem(int tabIndex, String titleText, String subtitleText) {
        lists[tabIndex].addComponent(newListItem(titleText, subtitleText));
    }

    /**
     * Adds an item into a subgroup and with this title and subtitle
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     * @param titleText
     * the title text
     * @param subtitleText
     * the subtitle text
     */
    public void addItem(int tabIndex, String subGroup, String titleText, String subtitleText) {
        // Exceptions from the list are printed and swallowed, so the item is simply not added and
        // the caller is not told.
        try {
            lists[tabIndex].addItem(subGroup, newListItem(titleText, subtitleText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a CountryDataItem
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param countryGroup
     * the name of the country
     * @param countryFlagPath
     * the path of the country flag image
     */
    public void addCountryDataItemToFlag(int tabIndex, String countryGroup, String countryFlagPath) {
        // May pass null when newCountryDataItem failed to load the flag.
        lists[tabIndex].addCountryDataItemToFlag(newCountryDataItem(countryGroup, countryFlagPath));
    }

    /**
     * Removes a CountryDataItem
     *
     * @param tabIndex
     * the index of the tab (List)
     */
    public void removeCountryDataItem(int tabIndex) {
        lists[tabIndex].removeCountryDataItem();
    }

    /**
     * Adds an item into a subgroup
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     * @param component
     * the component to be added
     */
    public void addItem(int tabIndex, String subGroup, Component component) {
        try {
            lists[tabIndex].addItem(subGroup, component);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an item into a subgroup at a specified index
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     * @param component
     * the component to be added
     */
    public void addItem(int tabIndex, int cmpIndex, String subGroup, Component component) {
        try {
            lists[tabIndex].addItem(cmpIndex, subGroup, component);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an item into a subgroup with a picture and an action
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     * @param titleText
     * the title of the item
     * @param subtitleText
     * the subtitle of the item
     * @param iconPath
     * the path of the image icon
     * @param action
     * the action that will be execute when the item is clicked
     */
    public void addItem(int tabIndex, String subGroup, String titleText, String subtitleText, String iconPath,
            Action action) {
        try {
            lists[tabIndex].addItem(subGroup, newListItem(titleText, subtitleText, iconPath, action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an item into a subgroup with a picture and an action
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     * @param title
     * the title of the item
     * @param subtitle
     * the subtitle of the item
     * @param icon
     * the image icon
     * @param action
     * the action that will be execute when the item is clicked
     */
    public void addItem(int tabIndex, String subGroup, String title, String subtitle, Image icon, Action action) {
        try {
            lists[tabIndex].addItem(subGroup, newListItem(title, subtitle, icon, action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove an item from a subgroup
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     * @param component
     * the component to be removed
     */
    public void removeItem(int tabIndex, String subGroup, Component component) {
        // Unlike the add methods, this one has no try/catch, so exceptions from the list reach the
        // caller.
        lists[tabIndex].removeItem(subGroup, component);
    }

    /**
     * Removes all items from this subgroup
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subGroup
     * the name of the subgroup
     */
    public void removeAll(int tabIndex, String subGroup) {
        try {
            lists[tabIndex].removeAll(subGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag headline
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param teamCode
     * the team code to be showed from the flags
     */
    public void setFlagHeadline(int tabIndex, String teamCode) {
        lists[tabIndex].setFlagHeadline(teamCode);
    }

    /**
     * removes the flag headline
     *
     * @param tabIndex
     * the index of the tab (List)
     */
    public void removeFlagHeadline(int tabIndex) {
        lists[tabIndex].removeFlagHeadline();
    }

    /**
     * The feed ticker always lives in tab 0, whatever tab is shown.
     */
    public void addFeedTicker(boolean finished) {
        lists[0].addFeedTicker(finished);
    }

    public void removeFeedTicker() {
        lists[0].removeFeedTicker();
    }

    public boolean isFeedTickerFinished() {
        return lists[0].isFeedTickerFinished();
    }

    // Crossfade
    /**
     * Sets the crossfade headline
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param imagesPath
     * the array of image paths to be crossfaded
     * @param borderType
     * the type of border
     */
    public void setCrossfadeHeadline(int tabIndex, String[] imagesPath, int borderType) {
        lists[tabIndex].setCrossfadeHeadline(imagesPath, borderType);
    }

    /**
     * Sets the crossfade headline
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param images
     * the vector of images to be crossfaded
     * @param borderType
     * the type of border
     */
    public void setCrossfadeHeadline(int tabIndex, Vector images, int borderType) {
        lists[tabIndex].setCrossfadeHeadline(images, borderType);
    }

    public void setCrossfadePosition(int tabIndex, int posX) {
        // Only x is chosen by the caller. y is always the headline position from the screen
        // attributes.
        lists[tabIndex].setCrossfadePosition(posX, attributes.getHeadlinePosY());
    }

    /**
     * Starts the crossfade
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param componentForm
     * the form of the component
     */
    public void startCrossfade(int tabIndex, Form componentForm) {
        lists[tabIndex].startHeadlineCrossfade(componentForm);
    }

    /**
     * Pauses the crossfade
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param componentForm
     * the form of the component
     */
    public void pauseCrossfade(int tabIndex, Form componentForm) {
        lists[tabIndex].pauseHeadlineCrossfade(componentForm);
    }

    /**
     * Shows the title of a subgroup
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subgroupName
     * the name of the subgroup
     */
    public void showTitle(int tabIndex, String subgroupName) {
        lists[tabIndex].showTitle(subgroupName);
    }

    public void showFifaButton(int tabIndex, String subgroupName) {
        lists[tabIndex].addFifaButton(subgroupName);
    }

    /**
     * Hides the title of a subgroup
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param subgroupName
     * the name of the subgroup
     */
    public void hideTitle(int tabIndex, String subgroupName) {
        lists[tabIndex].hideTitle(subgroupName);
    }

    /**
     * Add a group with a specified name
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param name
     * the name of the group
     */
    public void addGroup(int tabIndex, String name) {
        lists[tabIndex].addGroup(name);
    }

    /**
     * Add a group with a specified name
     *
     * @param tabIndex
     * the index of the tab (List)
     * @param anotherBg
     * @param name
     * the name of the group
     */
    public void addGroup(int tabIndex, boolean anotherBg, String name) {
        lists[tabIndex].addGroup(anotherBg, name);
    }

    /**
     * Fills the empty space with crossfade items
     *
     * @param tabIndex
     * the index of the tab (List)
     */
    public void fillEmptySpace(int tabIndex) {
        lists[tabIndex].fillEmptySpaceWithCrossfade();
    }

    /**
     * Gets the current tab
     */
    public int getCurrentTab() {
        return getCurrentIndex();
    }

    // current index of record
    private synchronized int getCurrentIndex() {
        return currentIndex;
    }

    // sets the current index of record
    private synchronized void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Gets the selected item from the list
     *
     * @return the selected item of the list
     */
    public Item getSelectedItem() {
        // Only the shown tab is consulted.
        return lists[getCurrentIndex()].getSelectedItem();
    }

    /**
     * Sets the screen tab identified by the tabId
     */
    public boolean setCurrentTab(int tabId) {
        int oldIndex = getCurrentIndex();
        boolean tabChanged = false;
        // A switch happens only when the target is in range, differs from the current tab, and the
        // current container is still attached. Otherwise nothing changes and false is returned.
        if (tabId < MAX_TABS && tabId >= 0 && tabId != getCurrentIndex() && getComponentIndex(containers[oldIndex]) != -1) {
            // The index is updated before the swap, so every later getCurrentIndex() call below
            // refers to the new tab.
            setCurrentIndex(tabId);
            tabChanged = true;
            removeComponent(containers[oldIndex]);


            // Puts the wait indicator if the list is empty.
            if (lists[getCurrentIndex()].getComponentCount() == 0) {
                showWaitIndicator(getCurrentIndex());
                revalidate();
            }

            addComponent(BorderLayout.SOUTH, containers[getCurrentIndex()]);
            if (containers[getCurrentIndex()] != null) {
                containers[getCurrentIndex()].requestFocus();
            }
            // The menu gets both the old and new index so it can move its indicator.
            getTabsMenu().moveHighlight(oldIndex, getCurrentIndex());
        }

        return tabChanged;

    }

    /**
     * Changes to the next TAB
     */
    public boolean nextTab() {
        // Wraps forward: with MAX_TABS = 3, tab 2 goes to tab 0.
        int nextTabIndex = getCurrentIndex() + 1;
        if (nextTabIndex >= MAX_TABS) {
            nextTabIndex = 0;
        }
        return setCurrentTab(nextTabIndex);
    }

    /**
     * Changes to the previous TAB
     */
    public boolean previousTab() {
        // Wraps backward: tab 0 goes to tab MAX_TABS - 1 (2).
        int nextTabIndex = getCurrentIndex() - 1;
        if (nextTabIndex < 0) {
            nextTabIndex = MAX_TABS - 1;
        }
        return setCurrentTab(nextTabIndex);

    }

    public boolean verifyKeyPressed(int keyCode) {
        // The current list always sees the key first, including left and right, before any tab
        // change.
        lists[getCurrentIndex()].keyPressed(keyCode);
        // -3 is the left key, -4 the right key
        if (keyCode == -3) {
            return previousTab();
        } else if (keyCode == -4) {
            return nextTab();
        }
        return true;
    }

    /**
    * Verifies if the pointer is on some item. Also verifies whether there is any button on
    * tabs menu.
    *
    * @return 0 if moved to the previous tab, 1 if moved to the next tab, -1 if no tab changed
    */
    public int verifyPointerPressed(int x, int y) {
        // On devices without touch the pointer is ignored and -1 is returned.
        if (Display.getInstance().isTouchScreenDevice()) {
            // Points strictly between the bottom of the tabs menu and the top of the softkey bar
            // go to the list, and the list's result is returned as is. For example, with height
            // 320, menu 50 and softkeys 40, y from 51 to 279 goes to the list.
            if (y > attributes.getTabsMenuHeight() && y < attributes.getHeight() - attributes.getSoftkeyHeight()) {
                return lists[getCurrentIndex()].verifyPointerPressed(x, y);
            } else {
                int action = getTabsMenu().verifyPointerPressed(x, y);
                // Menu action 0 means previous and 1 means next. If the tab does not actually
                // change, control falls through to -1.
                if (action == 0) {
                    if (previousTab()) {
                        return 0;
                    }
                }
                if (action == 1) {
                    if (nextTab()) {
                        return 1;
                    }
                }
            }
        }
        return -1;
    }

    public void pointerDragged(int x, int y) {
        // Drags are passed on only for touch devices.
        if (Display.getInstance().isTouchScreenDevice()) {
            super.pointerDragged(x, y);
        }
    }

    public void setItemPicture(int tabIndex, String subGroup, int itemIndex, String picturePath) {
        // A null subGroup is ignored without error.
        if (subGroup != null) {
            lists[tabIndex].setItemPicture(subGroup, itemIndex, picturePath);
        }
    }

    /**
     * Removes all components & groups
     *
     * @param tabIndex
     * the index of the tab
     */
    public void removeAll(int tabIndex) {
        if (lists != null) {
            lists[tabIndex].removeAllComponents(true);
        }
    }

    public void removeWaitIndicator(int tabIndex) {
        lists[tabIndex].removeWaitIndicator();
    }

    /**
     * Shows the wait indicator in the specific tab
     *
     * @param tabIndex
     * the index of the tab
     */
    public void showWaitIndicator(int tabIndex) {
        // Uses the wait indicator height for screens with tabs, which accounts for the tabs menu.
        lists[tabIndex].showWaitIndicator(VerifyScreenDimension.getAttributesInstance().getWaitIndicatorHeightWithTab());
    }

    /**
    * Shows the wait indicator in the specific tab
    * @param tabIndex
    * the index of the tab
    * @param groupName 
    * the name of the group
    */
    public void showWaitIndicator(int tabIndex, String groupName) {
        lists[tabIndex].showWaitIndicator(groupName, VerifyScreenDimension.getAttributesInstance()
                .getWaitIndicatorHeightWithTab());
    }

    public void focusFirstItem(int tabIndex, String groupName) {
        lists[tabIndex].focusFirstItem(groupName);
    }

    public boolean isFirstItemFocused(int tabIndex, String groupName) {
        return lists[tabIndex].isFirstItemFocused(groupName);
    }

    public Component getFirstComponent(int tabIndex, String groupName, boolean scrollToHeadline) {
        return lists[tabIndex].getFirstComponent(groupName, scrollToHeadline);
    }

    public void changeFirstItemBackground(int tabIndex, int cmpIndex, String subGroup, boolean isFirstBack) {
        lists[tabIndex].setItemBackground(cmpIndex, subGroup, isFirstBack);
    }

    public WaitIndicator getWaitIndicator(int tabIndex) {
        return lists[tabIndex].getWaitIndicator();
    }

    public boolean isGroupEmpty(int tabIndex) {
        return lists[tabIndex].isGroupEmpty();
    }

}
