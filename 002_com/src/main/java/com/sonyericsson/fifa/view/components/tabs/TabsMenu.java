package com.sonyericsson.fifa.view.components.tabs;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;
import com.sun.lwuit.plaf.Style;

import java.io.IOException;

/**
 * The bar above the tab content: three tabs (My Team, Tournament, Entertainment) from left to
 * right, each with its icon, the current one highlighted. Sizes and places come from the tab
 * attributes of the screen profile.
 */
public class TabsMenu extends Container {

    private static final int MAX_TABS = 3;

    private static final String TAB_SELECTED = "tab_selected.png";
    private static final String TAB_UNSELECTED = "tab_unselected.png";
    private static final String TAB_MENU_BACK = "tab_menu_back.png";
    private static final String[] TAB_ICONS = { "tab_myteam.png", "tab_tournament.png",
            "tab_entertainment.png" };

    private final Attributes attributes = VerifyScreenDimension.getAttributesInstance();

    private Container[] tabs = new Container[MAX_TABS];
    private Image selectedImage = null;
    private Image unselectedImage = null;

    /** Index of the highlighted tab; TabsManager starts on tab 0. */
    private int currentIndex = 0;

    public TabsMenu() {
        setLayout(new CoordinateLayout(attributes.getTabsMenuWidth(), attributes.getTabsMenuHeight()));
        setPreferredSize(new Dimension(attributes.getTabsMenuWidth(), attributes.getTabsMenuHeight()));
        setFocusable(false);
        FifaLookAndFeelManager.configToTransparencyStyle(this);

        selectedImage = loadImage(TAB_SELECTED);
        unselectedImage = loadImage(TAB_UNSELECTED);

        Label back = new Label();
        back.setIcon(loadImage(TAB_MENU_BACK));
        back.setX(attributes.getTabMenuBackImagePosX());
        back.setY(attributes.getTabMenuBackImagePosY());
        addComponent(back);

        int[] tabPosX = { attributes.getTabMenuLeftTabPosX(), attributes.getTabMenuMiddleTabPosX(),
                attributes.getTabMenuRightTabPosX() };
        int[] iconPosX = { attributes.getTabLeftIconPosX(), attributes.getTabMiddleIconPosX(),
                attributes.getTabRightIconPosX() };
        for (int i = 0; i < MAX_TABS; i++) {
            tabs[i] = new Container(new CoordinateLayout(attributes.getTabWidth(), attributes.getTabHeight()));
            tabs[i].setPreferredSize(new Dimension(attributes.getTabWidth(), attributes.getTabHeight()));
            tabs[i].setFocusable(false);
            tabs[i].setX(tabPosX[i]);
            tabs[i].setY(attributes.getTabMenuTabPosY());

            // The icon's position is relative to its tab.
            Label icon = new Label();
            icon.setIcon(loadImage(TAB_ICONS[i]));
            icon.setX(iconPosX[i]);
            icon.setY(attributes.getTabIconPosY());
            tabs[i].addComponent(icon);

            setTabStyle(i, i == currentIndex);
            addComponent(tabs[i]);
        }
    }

    /**
     * Moves the highlight from the old tab to the new one.
     */
    public void moveHighlight(int oldIndex, int newIndex) {
        setTabStyle(oldIndex, false);
        setTabStyle(newIndex, true);
        currentIndex = newIndex;
        repaint();
    }

    /**
     * Tells which way a press on the bar moves: with three tabs every other tab is one step away.
     *
     * @return 0 for the tab before the current one, 1 for the tab after it, -1 for the current tab
     *         or a point outside the tabs
     */
    public int verifyPointerPressed(int x, int y) {
        for (int i = 0; i < MAX_TABS; i++) {
            if (tabs[i].contains(x, y)) {
                if (i == (currentIndex + 1) % MAX_TABS) {
                    return 1;
                } else if (i == (currentIndex + MAX_TABS - 1) % MAX_TABS) {
                    return 0;
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * The tab image of the state.
     */
    private void setTabStyle(int index, boolean selected) {
        Style style = tabs[index].getStyle();
        style.setBgImage(selected ? selectedImage : unselectedImage);
        style.setBgTransparency(FifaLookAndFeelManager.MODE_TRANSPARENCY);
    }

    /**
     * @return the image, or null if it cannot be read
     */
    private Image loadImage(String name) {
        Image image = null;
        try {
            image = Image.createImage(IOUtility.getImageFromRES(name));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
