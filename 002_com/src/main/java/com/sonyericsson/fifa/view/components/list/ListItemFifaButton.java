/*
 * Builds a focusable, fixed-size list row that shows a logo centred between a top and a bottom
 * divider line over a loaded background image. The constructor sizes the row and gives it a
 * CoordinateLayout of that same size, so each child's X/Y is an offset inside the row. It then
 * builds the logo label and adds the north divider, the logo and the south divider in that order.
 * Gaining focus replaces the background with the shared highlight image.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.Images;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;

import java.io.IOException;

/**
 * This class represents the FIFA button list item.
 */
public class ListItemFifaButton extends Item {
    
    private Label fifaLabel = null;
    /**
     * Selects where getLineDivider places a divider: north stays at y 0, south is moved to the
     * bottom edge.
     */
    private static final byte ALIGMENT_NORTH = 0;
    private static final byte ALIGMENT_SOUTH = 1;
    
    public ListItemFifaButton() {
        this.setFocus(false);
        this.setFocusable(true);
        this.setPreferredSize(new Dimension(VerifyScreenDimension.getAttributesInstance()
                .getListItemWidth(), VerifyScreenDimension
                        .getAttributesInstance().getFifaButtonHeight()));
        this.setLayout(new CoordinateLayout(this.getPreferredSize()));
        Image imgFifaButtonBackground;
        try {
            imgFifaButtonBackground = Image
                    .createImage(IOUtility
                            .getImageFromRES("other_title_list.png"));
            // If the image fails to load, the row is still built, just with no background image.
            this.getStyle().setBgImage(imgFifaButtonBackground);
        } catch (IOException e) {
            e.printStackTrace();
        }
        initFifaImage();
        addComponent(getLineDivider(ALIGMENT_NORTH));
        addComponent(fifaLabel);
        addComponent(getLineDivider(ALIGMENT_SOUTH));
    }
    
    /**
     * Method to initialize the fifa label and his image
     */
    private void initFifaImage() {
        // Ensures the logo label is created and positioned only once.
        if (this.fifaLabel == null) {
            this.fifaLabel = new Label();
            this.fifaLabel.getStyle().setBgTransparency(0);
            Image imgFifaLogo;
            try {
                imgFifaLogo = Image.createImage(IOUtility
                        .getImageFromRES("powered-by-FIFA.png"));
                fifaLabel.setIcon(imgFifaLogo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The icon is set first, so the preferred size includes the logo. For example, a row
            // 240 wide and a label 100 wide give X = 120 - 50 = 70.
            fifaLabel.setX(this.getPreferredW() / 2
                    - fifaLabel.getPreferredW() / 2);
            fifaLabel.setY(this.getPreferredH() / 2
                    - fifaLabel.getPreferredH() / 2);
        }
    }
    
    /**
     * Method to get the line divider icon
     *
     * @param aligment
     *            : north or south
     *
     * @return lineDivider
     */
    private Label getLineDivider(byte aligment) {
        Label lineDivider = new Label();
        lineDivider.getStyle().setBgTransparency(0);
        lineDivider.setIcon(Images.getListDividerImg());
        lineDivider.getStyle().setMargin(0, 0, 0, 0);
        lineDivider.getStyle().setPadding(0, 0, 0, 0);
        lineDivider.setFocusable(false);
        // The row's height minus the divider icon's height puts the line's bottom at the row's
        // bottom. For example, 60 - 2 gives y = 58.
        if (aligment == ALIGMENT_SOUTH) {
            lineDivider.setY(this.getPreferredH()
                    - lineDivider.getIcon().getHeight());
        }
        return lineDivider;
    }
    
    /**
     * Set a new background image when the item has the focus.
     */
    protected void focusGained() {
        super.focusGained();
        // The highlight replaces the background loaded in the constructor, and this class does not
        // put that image back itself.
        ListItemFifaButton.this.getStyle().setBgImage(
                Images.getHighlightImg());
    }
}
