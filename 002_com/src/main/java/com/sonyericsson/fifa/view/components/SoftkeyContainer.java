/*
 * Draws a bottom bar of left, right and, except on Symbian, middle softkeys placed at fixed
 * coordinates, and turns key and touch input on them into a recorded key code that callers read
 * through getSelectedSoftkey. Key codes -6, -7 and -5 stand for the left, right and middle
 * softkeys, and -100 for none. A press swaps the container background to a pressed image, or the
 * middle key to its own down image, for 50 ms in simulateSoftkeyPressed. clearSoftkeyBkGround then
 * puts the normal background back. The three background images are static and so shared by every
 * instance, and each softkey is created lazily by its getter and reused after that.
 */
package com.sonyericsson.fifa.view.components;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;
import com.sun.lwuit.plaf.Border;

import java.io.IOException;

/**
 * Simulates the softkey bar component. This component as well allows to
 * enable and disable the softkeys.
 */
public class SoftkeyContainer extends Container{

    public static final int UP = 0;
    public static final int DOWN = 1;
    private static final String MIDDLE_UP = "MSKup.png";
    private static final String MIDDLE_DOWN = "MSKdn.png";
    /**
     * Shared by all instances and reloaded by readImages each time a container is constructed.
     */
    private static Image background;
    private static Image right_down;
    private static Image left_down;

    private Attributes attributes;

    private Softkey rightSoftKey;
    private Softkey middleSoftKey;
    private Softkey leftSoftKey;
    /**
     * Last softkey code recorded by key or pointer events: -6 left, -7 right, -5 middle, -100
     * none. The initial -100 means nothing has been selected yet.
     */
    private int softkey = -100;

    public SoftkeyContainer(){
        attributes = VerifyScreenDimension.getAttributesInstance();
        // The coordinate space is the full display width by the softkey height, so the x and y
        // values set on each softkey below are positions in that space.
        setLayout(new CoordinateLayout(
                new Dimension(SystemProperties.getDisplayWidth()
                        , attributes.getSoftkeyHeight())));
        setStyle();
        addComponent(getRightSoftkey());
        addComponent(getLeftSoftkey());
        // Symbian builds get no middle softkey added here.
        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM){
            addComponent(getMiddleSoftkey());
        }
        // Must run before setBgImage below: the first time a container is built, background is
        // still null until the images are read.
        readImages();
        getStyle().setBgImage(background);
    }

    /**
     * Read the images from the resources.
     */
    private void readImages() {
        String left_img;
        String right_img;
        String background_img;

        left_img = "LSKdn.png";
        right_img = "RSKdn.png";
        background_img = "softkey-background.png";

        // If any read throws IOException, the stack trace is printed and the images not yet
        // assigned keep their earlier values, which are null for the first container.
        try {
            //initialize image of the background
            background = Image.createImage(IOUtility.getImageFromRES(background_img));
            //initialize image of left softkey when pressed
            left_down = Image.createImage(IOUtility.getImageFromRES(left_img));
            //initialize image of right softkey when pressed
            right_down = Image.createImage(IOUtility.getImageFromRES(right_img));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set style properties
     */
    private void setStyle() {
        getStyle().setBgTransparency(0);
        getStyle().setBorder(Border.createEmpty());
        getStyle().setMargin(0, 0, 0, 0);
        getStyle().setPadding(0, 0, 0, 0);
    }
    
    /**
     * Has no effect on Symbian. Otherwise it detaches the middle and left softkeys, creating them
     * first if needed, and resets the background, so only the right softkey stays.
     */
    public void showRightSoftkeyOnly(){
        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM){
            getStyle().setBgImage(background);
            removeComponent(getMiddleSoftkey());
            removeComponent(getLeftSoftkey());
        }
    }

    /**
     *
     * Clear it background.
     */
    public void clearSoftkeyBkGround(){
        // Also runs after every key and pointer press, replacing the left_down or right_down image
        // that simulateSoftkeyPressed set.
        getStyle().setBgImage(background);
        repaint();
    }

    /**
     *
     * Clear it background.
     */
    private void clearMidSoftkeyBkGround(){
        // Undoes the MIDDLE_DOWN image that simulateSoftkeyPressed sets for code -5.
        middleSoftKey.switchState(MIDDLE_UP);
    }

    /**
     * Gets the right sofkey instance.
     *
     * @return <code>rightSoftKey</code> the softkey component.
     */
    private Softkey getRightSoftkey(){
        if(rightSoftKey == null){
            rightSoftKey = new Softkey();
            rightSoftKey.setDimension(attributes.getSoftkeyWidth()
                    , attributes.getSoftkeyHeight());
            // Right-aligns the key, so its left edge is the attribute width minus its own
            // preferred width.
            rightSoftKey.setX(attributes.getWidth() - rightSoftKey.getPreferredW());
            // The right softkey starts enabled and the left one disabled. simulateSoftkeyPressed
            // only shows the pressed image for an enabled key, and setSoftkeyEnabled changes this.
            rightSoftKey.setEnabled(true);
            FifaLookAndFeelManager.configToLeftRightSoftkey(rightSoftKey);
        }
        return rightSoftKey;
    }

    /**
     * Gets the middle softkey instance.
     *
     * @return <code>middleSoftKey</code> the softkey component.
     */
    private Softkey getMiddleSoftkey() {
        if(middleSoftKey == null){
            middleSoftKey = new Softkey();
            middleSoftKey.setBackground(MIDDLE_UP);
            middleSoftKey.setDimension(attributes.getMiddleSoftkeyWidth()
                    , attributes.getSoftkeyHeight() - 2);
            // Centred: with a width of 240 and a middle width of 80, x is (240 - 80) / 2 = 80. It
            // sits 2 pixels down and is 2 pixels shorter, so its bottom lines up with the other
            // softkeys.
            middleSoftKey.setX((attributes.getWidth() - attributes.getMiddleSoftkeyWidth()) / 2);
            middleSoftKey.setY(2);
            FifaLookAndFeelManager.configToMiddleSoftkey(middleSoftKey);
        }
        return middleSoftKey;
    }

    /**
     * Gets the left sofkey instance.
     *
     * @return <code>leftSoftKey</code> the softkey component.
     */
    private Softkey getLeftSoftkey(){
        if(leftSoftKey == null){
            leftSoftKey = new Softkey();
            leftSoftKey.setDimension(attributes.getSoftkeyWidth()
                    , attributes.getSoftkeyHeight());
            leftSoftKey.setX(0);
            leftSoftKey.setEnabled(false);
            FifaLookAndFeelManager.configToLeftRightSoftkey(leftSoftKey);
        }
        return leftSoftKey;
    }

    /**
     * Sets the left softkey text.
     *
     * @param text the text to be displayed.
     */
    public void setLeftSoftkeyText(String text){
        getLeftSoftkey().setText(text);
        getLeftSoftkey().setAlignment(Component.LEFT);
    }

    /**
     * Sets the middle softkey text.
     *
     * @param text the text to be displayed.
     */
    public void setMiddleSoftkeyText(String text){
        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM){
            getMiddleSoftkey().setText(text);
            getMiddleSoftkey().setAlignment(Component.CENTER);
            getMiddleSoftkey().repaint();
        }
    }

    /**
     * Sets the right softkey text.
     *
     * @param text the text to be displayed.
     */
    public void setRightSoftkeyText(String text){
        getRightSoftkey().setText(text);
        getRightSoftkey().setAlignment(Component.RIGHT);
    }

    public void setMiddleSoftkeyBackground(String imageName){
        // Creates the middle softkey first if it does not exist yet.
        getMiddleSoftkey().setBackground(imageName);
    }


    /**
     * Maps hardware key codes to softkeys. Any other code is recorded as -100 and passed on to the
     * Container handling.
     */
    public void keyPressed(int keyCode) {
        switch(keyCode){
            case -7:
                // The pressed image is shown, and the caller held for 50 ms, before the key is
                // recorded and clearSoftkeyBkGround() below restores the background.
                simulateSoftkeyPressed(-7);
                softkey = -7;
                break;
            case -6:
                simulateSoftkeyPressed(-6);
                softkey = -6;
                break;
            case -5:
                simulateSoftkeyPressed(-5);
                softkey = -5;
                break;
            default:
                softkey = -100;
                super.keyPressed(keyCode);
        }

        // Runs for every code, including the default branch, so the normal background is restored
        // after any press.
        clearSoftkeyBkGround();

        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM){
            // Puts the middle softkey back to its up image, so on key input the pressed middle
            // image shows only during the 50 ms in simulateSoftkeyPressed.
            clearMidSoftkeyBkGround();
        }
    }

    /**
     * Only records which softkey was released. Only -5 changes the display, by restoring the
     * middle key's up image.
     */
    public void keyReleased(int keyCode) {
        switch(keyCode){
            case -7:
                softkey = -7;
                break;
            case -5:
                simulateMiddleSoftkeyReleased();
                softkey = -5;
                break;
            case -6:
                softkey = -6;
                break;
            default:
                softkey = -100;
                super.keyReleased(keyCode);
        }
    }

    /**
     * Only the left and right softkeys are hit-tested. A touch elsewhere records -100, and on a
     * non-touch device the recorded code is left unchanged. The background is reset in every case.
     */
    public void pointerPressed(int valX, int valY) {
        if (Display.getInstance().isTouchScreenDevice()) {
            if(getLeftSoftkey().contains(valX, valY)){
                softkey = -6;
                simulateSoftkeyPressed(softkey);
            } else if(getRightSoftkey().contains(valX, valY)) {
                softkey = -7;
                simulateSoftkeyPressed(softkey);
            } else {
                softkey = -100;
            }
        }
        clearSoftkeyBkGround();
    }

    /**
     * Releasing over the left softkey clears the selection to -100, while releasing over the right
     * one keeps -7. Nothing is triggered here; it only records state.
     */
    public void pointerReleased(int valX, int valY) {
        if (Display.getInstance().isTouchScreenDevice()) {
            if(getLeftSoftkey().contains(valX, valY)){
                softkey = -100;
                clearSoftkeyBkGround();
            } else if(getRightSoftkey().contains(valX, valY)) {
                softkey = -7;
            } else {
                softkey = -100;
            }
        }
    }

    public void pointerDragged(int x, int y) {
       if (Display.getInstance().isTouchScreenDevice()) {
           super.pointerDragged(x, y);
       }
    }

    /**
     * Callers read this after key or pointer events to learn which softkey acted, with -100
     * meaning none.
     */
    public int getSelectedSoftkey(){
        return softkey;
    }

    /**
     * {@inheritDoc}
     */
    public void setPreferredH(int preferredH) {
        super.setPreferredH(preferredH);
        // Only the exact height returned by getSoftkeyHeightWithoutTab moves the three softkeys 8
        // pixels down, and any other height leaves their y as it was. This also creates the middle
        // softkey on Symbian, though it is not added to the container there.
        if(preferredH == attributes.getSoftkeyHeightWithoutTab()){
            getMiddleSoftkey().setY(8);
            getRightSoftkey().setY(8);
            getLeftSoftkey().setY(8);
        }
    }

    /**
     * Adds the middle softkey if it is not yet present.
     */
    public void addMiddleSoftkey(){
        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM &&
                getComponentIndex(getMiddleSoftkey()) == -1){
            addComponent(getMiddleSoftkey());
        }
    }

    /**
     * Removes the middle softkey if it is present.
     */
    public void removeMiddleSoftkey(){
        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM &&
                getComponentIndex(getMiddleSoftkey()) != -1){
            removeComponent(getMiddleSoftkey());
        }
    }

    private void simulateSoftkeyPressed(final int keyCode){
        // invokeAndBlock blocks the caller until the runnable returns while LWUIT keeps handling
        // painting. The 50 ms sleep therefore keeps the pressed image on screen before the caller
        // records the key.
        Display.getInstance().invokeAndBlock(new Runnable() {
            public void run() {
                // A disabled left or right softkey shows no pressed image, though the caller still
                // records its code. The middle key uses its own image rather than the container
                // background.
                if(keyCode == -6
                        && getLeftSoftkey().isEnabled()){
                    getStyle().setBgImage(left_down);
                    repaint();
                } else if(keyCode == -7
                        && getRightSoftkey().isEnabled()){
                    getStyle().setBgImage(right_down);
                    repaint();
                } else  if(keyCode == -5){
                    getMiddleSoftkey().switchState(MIDDLE_DOWN);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Simulate the middle softkey behavior after release.
     */
    public void simulateMiddleSoftkeyReleased(){
        if(SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM){
            getMiddleSoftkey().switchState(MIDDLE_UP);
        }
    }

    /**
     * Sets if the softkey is enable or not
     *
     * @param keyCode the key code.
     * @param isEnabled if it is enabled or not.
     */
    public void setSoftkeyEnabled(int keyCode, boolean isEnabled){
        // Codes other than -6 and -7 are ignored.
        if(keyCode == -6){
            getLeftSoftkey().setEnabled(isEnabled);
        } else if(keyCode == -7) {
            getRightSoftkey().setEnabled(isEnabled);
        }
    }
}
