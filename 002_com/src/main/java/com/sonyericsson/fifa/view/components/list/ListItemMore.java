/*
 * Builds a focusable list row that lays out a text label and a right-arrow icon from left to
 * right, at the list width and a screen-dependent height. The text label gets a fixed preferred
 * width, so the arrow starts right after it. Callers change the text or the icon through the
 * setters, and gaining focus swaps the row's background to the shared highlight image.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.IOException;

public class ListItemMore extends Item{
    private Label labelText;
    private Label labelIcon;
    
    public ListItemMore() {
        this.setFocus(false);
        this.setFocusable(true);
        // X_AXIS places the children in the order they are added: text first, then the arrow.
        this.setLayout(new BoxLayout(BoxLayout.X_AXIS));
        this.setPreferredSize(new Dimension(VerifyScreenDimension.getAttributesInstance()
                .getListItemWidth(), VerifyScreenDimension.getAttributesInstance()
                        .getMoreSquadHeight()));
        initLabelText();
        initLabelIcon();
        addComponent(labelText);
        addComponent(labelIcon);
    }
    
    private void initLabelText() {
        labelText = new Label();
        // A fixed width for the text keeps the arrow in the same place whatever text is set.
        labelText.setPreferredW(VerifyScreenDimension.getAttributesInstance()
                .getListItemMoreTextWidth());
        FifaLookAndFeelManager.configToFirstLineStyle(labelText);
        FifaLookAndFeelManager.configToTransparencyStyle(labelText);
    }
    
    private void initLabelIcon() {
        labelIcon = new Label();
        // A transparent background lets the row's own background or highlight show behind the
        // arrow.
        labelIcon.getStyle().setBgTransparency(0);
        Image imgArrowRight;
        try {
            imgArrowRight = Image.createImage(IOUtility.
                    getImageFromRES("arrow_right.png"));
            labelIcon.setIcon(imgArrowRight);
        } catch (IOException e) {
            // If the arrow image fails to load, the label stays without an icon until setIcon is
            // called.
            e.printStackTrace();
        }
        // Right alignment pushes the arrow to the right side of its label's area.
        labelIcon.setAlignment(Label.RIGHT);
    }
    
    /**
     * Set a text to the labelText.
     *
     * @param text
     *            The new text.
     */
    public void setText(String text) {
        if (labelText != null) {
            labelText.setText(text);
        }
    }
    
    /**
     * Set an icon to the labelIcon.
     *
     * @param icon
     *            The new icon.
     */
    public void setIcon(Image icon) {
        if (labelIcon != null) {
            labelIcon.setIcon(icon);
        }
    }
    
    /**
     * Set a new background image when the item has the focus.
     */
    protected void focusGained() {
        super.focusGained();
        // This replaces the row background with the highlight when the item becomes focused.
        this.getStyle().setBgImage(Images.getHighlightImg());
    }
}
