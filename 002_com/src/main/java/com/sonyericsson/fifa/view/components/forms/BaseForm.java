package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sonyericsson.fifa.view.components.SoftkeyContainer;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.listener.KeyListener;
import com.sonyericsson.fifa.view.components.listener.TouchListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;
import com.sun.lwuit.layouts.Layout;
import com.sun.lwuit.plaf.Style;

import java.io.IOException;

/**
 * FIFA base form for the fifa application views.
 * The layout is fixed to CoordinateLayout and the margins and paddings of the form are cleared.
 * It manages the Softkeys and user input (keys/pointer events). 
 * @see com.sun.lwuit.Form
 * @see com.sun.lwuit.layouts.CoordinateLayout
 */
public class BaseForm extends Form {
    
    /**
     * Created on first use by getSoftkeyComponent(). Every softkey call goes through that getter,
     * so the container always exists before it is used.
     */
    private SoftkeyContainer softkeyContainer;
    Attributes attributes;
    private KeyListener keyListener = null;
    private TouchListener touchListener = null;
    protected Item selectedItem = null;
    private static final String BACKGROUND_IMAGE = "formBG.png";
    /**
     * Holds every component added through addComponent. Only the softkey container is added to the
     * form itself.
     */
    private Container contentPane = null;
    
    /** Fifa base form constructor. */
    public BaseForm() {
        // Must be set first, because getAttributes(), getContentPane() and the layout below all
        // read it.
        attributes = VerifyScreenDimension.getAttributesInstance();
        setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight()));
        // The pane is added through super.addComponent because the overridden addComponent would
        // try to add the pane into itself.
        super.addComponent(getContentPane());
        try {
            // A missing background image is only printed, and the form is still built without it.
            getStyle().setBgImage(Image.createImage(IOUtility.getImageFromRES(BACKGROUND_IMAGE)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        FifaLookAndFeelManager.changeContainerBehaviourNotScrollable(this);
        // Calls super.setLayout because this class's own setLayout never changes the layout.
        super.setLayout(new CoordinateLayout(new Dimension(attributes.getWidth(), attributes.getHeight())));
        setBaseFormStyle();
        FifaLookAndFeelManager.configScrollbarStyle();
    }
    
    /**
     * 
     * @return The different screen measures for the current device.
     */
    protected Attributes getAttributes() {
        return attributes;
    }
    
    /**
     * Adds a component to a content pane.
     * @param cmp Component to add.
     */
    public void addComponent(Component cmp) {
        contentPane.addComponent(cmp);
    }

    /**
     * Returns the content pane of this form, creating it on first use.
     * The content pane is sized to the screen minus the softkey container gap.
     * 
     * @return a reference to the content pane of the form.
     */
    public Container getContentPane() {

        if (contentPane == null) {
            contentPane = new Container();
            // The height leaves room for the softkey bar. For example, a 320-pixel screen with a
            // 40-pixel gap gives a 280-pixel pane.
            contentPane.setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight() 
                    - attributes.getSoftKeyContainerGap()));
        }
        return contentPane;
    }

    /**
     * Gets the SoftkeyContainer of the view or creates a new one if this view does not have already.
     * @return the SoftkeyContainer of the view
     */
    protected SoftkeyContainer getSoftkeyComponent() {
        if (softkeyContainer == null) {
            softkeyContainer = new SoftkeyContainer();
            // Pins the bar to the bottom of the screen. With height 320 and softkey height 30, the
            // bar starts at y = 290.
            softkeyContainer.setY(attributes.getHeight() - attributes.getSoftkeyHeight());
            softkeyContainer.setPreferredSize(new Dimension(attributes.getWidth(), attributes.getSoftkeyHeight()));
        }
        return softkeyContainer;
    }
    
    /**
     * General style for all the views.
     */
    private void setBaseFormStyle() {

        Style temp = getStyle();
        temp.setMargin(Component.TOP, 0);
        temp.setMargin(Component.BOTTOM, 0);
        temp.setMargin(Component.LEFT, 0);
        temp.setMargin(Component.RIGHT, 0);

        temp.setPadding(Component.TOP, 0);
        temp.setPadding(Component.BOTTOM, 0);
        temp.setPadding(Component.LEFT, 0);
        temp.setPadding(Component.RIGHT, 0);
    }
    /**
     * Prevents the setting of a new layout.
     */
    public void setLayout(Layout layout) {
        // The layout is never changed here. An equal layout is silently ignored, and any other one
        // is only logged as an error.
        if (!layout.equals(getLayout())) {
            Logger.logError(this.getClass(), "You cannot set a new layout!");
        }
    }
    /**
     * KeyEvent listener; also repaints when running on phone platform 2.
     * Up and down keys go to the form, other keys go to the softkeys and the key listener.
     * @see com.sun.lwuit.Form#keyPressed(int)
     */
    public void keyPressed(int keyCode) {
        // On platform 2, every key press repaints before it is handled.
        if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
            repaint();
        }
        // Up and down keys go only to the form and skip both the softkeys and the key listener.
        // revalidate lays the form out again after the form handles the key.
        if (keyCode == -1 || keyCode == -2) {
            super.keyPressed(keyCode);
            revalidate();
        } else {
            // All other keys reach the softkeys before the key listener.
            getSoftkeyComponent().keyPressed(keyCode);
            notifyKeyPressed(keyCode);
        }
    }
    
    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }
    
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
    
    /* (non-Javadoc)
     * @see com.sun.lwuit.Component#keyReleased(int)
     */
    public void keyReleased(int keyCode) {
        // Softkey and fire key releases are passed to the softkey container
        if (keyCode == -6 || keyCode == -5 || keyCode == -7) {
            getSoftkeyComponent().keyReleased(keyCode);
        }
        // Every release, softkey or not, still reaches the superclass.
        super.keyReleased(keyCode);
    }
    
    /**
     * Pointer event passes from the activity down to the form.
     * @param x The x coordinate of the pointer
     * @param y The y coordinate of the pointer
     */
    public void pointerPressed(int x, int y) {
        // Repaints on every press, even on non-touch devices where the event is then dropped.
        repaint();
        if (Display.getInstance().isTouchScreenDevice()) {
            // delta (Y)
            y += attributes.getPointerPressedY();
            // The shifted y is what the softkeys, the listener and the superclass all receive.
            getSoftkeyComponent().pointerPressed(x, y);
            notifyTouchPressed(x, y);
            super.pointerPressed(x, y);
        }
    }
    
    /**
     * Pointer event passes from the activity down to the form.
     * @param x The x coordinate of the pointer
     * @param y The y coordinate of the pointer
     */
    public void pointerReleased(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
            // Same shift as in pointerPressed, so press and release coordinates match.
            y += attributes.getPointerPressedY();
            getSoftkeyComponent().pointerReleased(x, y);
            notifyTouchReleased(x, y);
            super.pointerReleased(x, y);
        }
    }
    
    /**
     * Sends a pointer dragged event to the base form.
     * @see com.sun.lwuit.Form#pointerDragged(int, int)
     */
    public void pointerDragged(int x, int y) {
        // Drags are not shifted by the pointer offset, unlike presses and releases.
        if (Display.getInstance().isTouchScreenDevice()) {
            super.pointerDragged(x, y);
        }
    }
    
    /**
     * Gets the last pressed Softkey.
     * @return The softkey currently selected or pressed. 
     * @see com.sonyericsson.fifa.view.components.SoftkeyContainer#getSelectedSoftkey()
     */
    public int getSelectedSoftkey() {
        return getSoftkeyComponent().getSelectedSoftkey();
    }
    
    /**
     * Sets the label of the left softkey.
     * @param text The label of the left softkey.
     */
    public void setLeftSoftkeyLabel(String text) throws ComponentException {
        getSoftkeyComponent().setLeftSoftkeyText(text);
    }
    /**
     * Sets the label of the middle softkey.
     * @param text The label of the middle softkey.
     */
    public void setMiddleSoftkeyLabel(String text) throws ComponentException {
        getSoftkeyComponent().setMiddleSoftkeyText(text);
    }
    /**
     * Sets the label of the Right softkey.
     * @param text The label of the right softkey.
     */
    public void setRightSoftkeyLabel(String text) throws ComponentException {
        getSoftkeyComponent().setRightSoftkeyText(text);
    }
    /**
     * Method that verifies the existence of the softkey container and if not 
     * it adds to the basic form to have its own softkeys.
     */
    public void addSoftkey() {
    	// Adds the softkey container at most once, so repeated calls do nothing. It goes onto the
    	// form itself, outside the content pane.
    	if (getComponentIndex(getSoftkeyComponent()) == -1) {
    		super.addComponent(getSoftkeyComponent());	
    	}
    }
    
    protected void showRightSoftkeyOnly() {
        getSoftkeyComponent().showRightSoftkeyOnly();
    }
    /**
     * The listener is optional. With none set, key presses are handled only by the form and the
     * softkeys.
     */
    protected void notifyKeyPressed(int keyCode) {
        if (keyListener != null) {
            keyListener.onKeyPressed(keyCode);
        }
    }
    
    protected void notifyTouchPressed(int x, int y) {
        if (touchListener != null) {
            touchListener.onTouchPressed(x, y);
        }
    }
    
    private void notifyTouchReleased(int x, int y) {
        if (touchListener != null) {
            touchListener.onTouchReleased(x, y);
        }
    }
    
    /**
     * Scrolls to the component only when it is not null.
     * 
     */
    public void scrollComponentToVisible(Component c) {
        // A null component is ignored rather than passed to the superclass.
        if (c != null) {
            super.scrollComponentToVisible(c);
        }
    }
    
    /**
     * Adds the middle softkey to the Softkeys that are displayed.
     */
    protected void addMiddleSoftkey() {
        getSoftkeyComponent().addMiddleSoftkey();
    }
    
    /**
     * Removes the middle softkey label, to use only left and right softkeys.
     */
    protected void removeMiddleSoftkey() {
        getSoftkeyComponent().removeMiddleSoftkey();
    }
    
    protected void showNotify() {
        // Checks for a locale change every time the form is shown.
        FifaResources.getLanguage().verifyLocaleChanged();
        if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
            // Platform 2 resumes the event dispatch thread on show and hideNotify pauses it, so
            // the two must stay paired.
            Display.getInstance().pauseEdt(false);
        }
    }
    
    protected void hideNotify() {
        if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
            // The repaint is requested before the event dispatch thread is paused.
            repaint();
            Display.getInstance().pauseEdt(true);
        }
    }
    /**
     * Enables or disables the softkey bound to the given key code.
     * @param keyCode The key code of the softkey.
     * @param isEnabled Whether the softkey will be enabled.
     */
    public void setSoftkeyEnabled(int keyCode, boolean isEnabled) {
        getSoftkeyComponent().setSoftkeyEnabled(keyCode, isEnabled);
    }

    /**
     * Hook for the forms that re-read their texts (e.g. after a language change). Here it does
     * nothing.
     */
    public void refreshAll() {
    }
}
