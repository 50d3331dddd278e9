/*
 * Builds a focusable list row holding one centred label that acts as a button, with a background
 * image that shows whether it is enabled, focused or pressed. The constructor sizes and places the
 * label from the screen attributes and loads the button images into static fields shared by every
 * instance. It then picks the normal or the disabled image. Fire-key and pointer events go through
 * switchBgImage, which shows the selected image only while the row is both focused and enabled. On
 * touch devices, a pointer press or release inside the row or its label is handled here and is not
 * passed on to Item.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;

import java.io.IOException;

public class ListItemButton extends Item {
    private Label label;
    private Image imgHighlight;
    private boolean buttonEnabled;
    /**
     * Screen-dependent sizes and positions for the label and the layout all come from this one
     * attributes object.
     */
    private Attributes attributes = VerifyScreenDimension.getAttributesInstance();
    
    public ListItemButton(boolean isWelcomeView, boolean isEnabled) {
        this.setFocus(false);
        this.setFocusable(true);
        initLabel();
        if (isWelcomeView) {
            // The welcome view widens the label, replacing the width set in initLabel.
            // imgHighlight then stays null, so focusGained passes null as the row background.
            label.setPreferredW(attributes.getChangeTeamWelcomeWidth());            
        } else {            
             this.imgHighlight = Images.getHighlightImg();
        }
        
        // Must run before the background is chosen, since it assigns the static images. If a load
        // throws, that field and the ones after it keep their earlier values, which are null on
        // the first construction.
        readImages();
        this.buttonEnabled = isEnabled;
        if (isEnabled) {
            label.getStyle().setBgImage(change_team_img);
        } else {
            label.getStyle().setBgImage(disabled_button_background);
        }
        
        addComponent(label);
    }
    
    /**
     * The constructor sets no layout itself. This CoordinateLayout is the full screen width by the
     * button height plus 5 pixels, and it is what makes the label's X/Y from initLabel take
     * effect.
     */
    public void setListItemLayout() {
        setLayout(new CoordinateLayout(new Dimension(attributes.getWidth(), attributes.getChangeTeamHeight() + 5)));
    }
    
    private static Image change_team_img;
    private static Image change_team_selected_img;
    private static Image disabled_button_background;
    private void readImages() {
        try {
            change_team_img = Image.createImage(IOUtility.getImageFromRES("change_team.png"));
            change_team_selected_img = Image.createImage(IOUtility.getImageFromRES("change_team_selected.png"));
            disabled_button_background = Images.getDisabledButtonBackground();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void initLabel() {
        this.label =  new Label();
        this.label.setPreferredSize(new Dimension(attributes.getChangeTeamWidth(), attributes.getChangeTeamHeight()));
        this.label.setAlignment(Label.CENTER);
        this.label.setX(attributes.getChangeTeamPosX());
        this.label.setY(attributes.getChangeTeamPosY());
        FifaLookAndFeelManager.configToFirstLineStyle(this.label);
    }
    
    protected void focusGained() {
        super.focusGained();
        // The highlight goes on the row's own style, while the label keeps its own background
        // image on top.
        this.getStyle().setBgImage(this.imgHighlight);
    }

    protected void focusLost() {
        // Puts back the normal image, or the disabled one for a disabled button.
        label.getStyle().setBgImage(buttonEnabled ? change_team_img : disabled_button_background);
    }
    
    public void setText(String text) {
        if (this.label != null) {
            this.label.setText(text);
        }
    }
    
    public void setFgColor(int fgColor) {
        if (this.label != null) {
            this.label.getStyle().setFgColor(fgColor, true);
        }
    }
    
/********************************* TOUCH SCREEN ***************************************/
 
    /**
     * {@inheritDoc}
     */
    public void keyPressed(int keyCode) {
        // -5 is the device's fire key code
        if (keyCode == -5) {
            switchBgImage(true);
        }
        // The key is still forwarded, so Item's own key handling runs after the image swap.
        super.keyPressed(keyCode);
    }

    /**
     * {@inheritDoc}
     */
    public void keyReleased(int keyCode) {
        if (keyCode == -5) {
            switchBgImage(false);            
        }
        super.keyReleased(keyCode);
    }    

    /**
     * {@inheritDoc}
     */
    public void pointerPressed(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
            // A hit on either the row or the label counts. Such a press only swaps the image and
            // is not forwarded, so Item sees only presses outside.
            if (contains(x, y) || label.contains(x, y)) {
                this.switchBgImage(true);
            } else {
                super.pointerPressed(x, y);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void pointerReleased(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
            if (contains(x, y) || label.contains(x, y)) {
                this.switchBgImage(false);
            } else {
                super.pointerReleased(x, y);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void pointerDragged(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
            super.pointerDragged(x, y);
        }
    }
    
    /**
     *
     * Set background image to the label depending on the status and the 
     * focus.
     *
     * @param isPressed Flag to check whether the event is a released or pressed event.
     */
    private void switchBgImage(boolean isPressed) {
        // Without focus the normal image is always used, so a press on an unfocused button shows
        // no pressed state. A disabled button keeps its disabled image.
        if (this.hasFocus() && this.label != null && buttonEnabled) {
            // For example, pressing fire on a focused, enabled button shows the selected image,
            // and releasing it restores the normal one.
            if (isPressed) {
                this.label.getStyle().setBgImage(change_team_selected_img);
            } else {
                this.label.getStyle().setBgImage(change_team_img);
            }
        } else {
            this.label.getStyle().setBgImage(buttonEnabled ? change_team_img : disabled_button_background);
        }
        
        // Repaints the label so the new background shows at once rather than on the next full
        // paint.
        this.label.repaint();
    }

    /**
     * {@inheritDoc}
     */
    public void keyRepeated(int keyCode) {
        // Only delegates, so a held key does not change the image again.
        super.keyRepeated(keyCode);
    }
}
