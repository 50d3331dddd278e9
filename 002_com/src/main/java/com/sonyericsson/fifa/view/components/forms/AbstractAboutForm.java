package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.list.ListItemMore;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

/**
 * Allows to customize the form, has shows the information regarding the about
 * information.
 */
public abstract class AbstractAboutForm extends BaseForm{

    private Container bodyContainer = null;
    private AboutListItemMore button = null;
    private TextArea aboutText = null;
    private String mainText = null;
    private String buttonLabel = null;
    private SelectableItemListener selectListener = null;
    
    /**
     * Constructor without button.
     * 
     * @param mainText
     *            the text which will show the main information related to the
     *            about.
     */
    public AbstractAboutForm(String mainText){
        this(mainText, null);
    }

    /**
     * Parameterized constructor
     *
     * @param mainText the text which will show the main information related to
     * the about.
     * @param buttonLabel the button label.
     */
    public AbstractAboutForm(String mainText, String buttonLabel){
        // These must be set before the getters below, which read them when they first create the
        // text area and the button.
        this.mainText = mainText;
        this.buttonLabel = buttonLabel;
        
        getBodyContainer().addComponent(BorderLayout.CENTER,getAboutTextArea());
        
        // With no label, the button is not added. The three-argument constructor still creates it
        // through getButton() to set its action.
        if (buttonLabel != null){            
            getBodyContainer().addComponent(BorderLayout.SOUTH, getButton());
        }
        addComponent(getBodyContainer());
        setSoftkeys();
    }

    /**
     * Constructor with a button action.
     *
     * @param mainText the text which will show the main information related to
     * the about.
     * @param buttonLabel the button label.
     * @param buttonAction the action of the button.
     */
    public AbstractAboutForm(String mainText, String buttonLabel, Action buttonAction){
        this(mainText, buttonLabel);
        getButton().setAction(buttonAction);
    }

    /**
     * Set the softkeys
     */
    private void setSoftkeys() {
        try {
            setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
            showRightSoftkeyOnly();
            addSoftkey();
        } catch (ComponentException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     *
     * Retrieve the BodyContainer
     *
     * @return the container
     */
    private Container getBodyContainer() {
        if (bodyContainer == null) {
            bodyContainer = new Container();
            bodyContainer.setLayout(new BorderLayout());
            bodyContainer.setPreferredW(getAttributes().getWidth());
            // Leaves room for the softkey bar below the body.
            bodyContainer.setPreferredH(getAttributes().getHeight() - 
                    getAttributes().getSoftKeyContainerGap());
            bodyContainer.getStyle().setBgImage(Images.getBackgroundImg());
        }

        return bodyContainer;
    }

    /**
     * Text Area related to the about information.
     * @return TextArea.
     */
    protected TextArea getAboutTextArea(){
        if (aboutText == null) {
            aboutText = new TextArea();
            setTextAreaStyle(aboutText.getStyle());
            setDescriptionTextAreaMarginFont(aboutText.getStyle());
            aboutText.setEditable(false);
            // Focusable, so it can take focus, but no focus highlight is drawn.
            aboutText.setFocusable(true);
            aboutText.setFocusPainted(false);
            aboutText.setGrowByContent(true);
            aboutText.setText(mainText);
        }
        return aboutText;
    }

    /**
     * Gets about item.
     *
     * @return the instance of the Button class.
     */
    protected AboutListItemMore getButton() {
        if (button == null) {
            button = new AboutListItemMore(AbstractAboutForm.this);
            button.setText(buttonLabel);
        }
        return button;
    }

    /**
     * To set the text area style.
     *
     * @param style
     *            the style class
     */
    private void setTextAreaStyle(Style style) {
        // Style order is top, bottom, left, right, so this puts 7 pixels on the right only.
        style.setPadding(0, 0, 0, 7);
        style.setBgTransparency(0);
        style.setFgColor(0xFFFFFF);
        style.setBorder(Border.createEmpty());
    }

    /**
     * Change style parameters, like margin and font.
     *
     * @param style
     *            the LWUIT associated to the TextArea
     */
    private void setDescriptionTextAreaMarginFont(Style style) {
        // The same margin goes on top, bottom and left, with none on the right.
        style.setMargin(
                getAttributes().getSquadTitleMarginLeftRight(),
                getAttributes().getSquadTitleMarginLeftRight(),
                getAttributes().getSquadTitleMarginLeftRight(), 0);
        style.setFont(FifaResources.getFont("Font_SansSerif_Medium_Regular"));
    }

    /**
     * Sets the selectable listener.
     *
     * @param selectableItemListener the listener.
     */
    public void setSelectableItemListener(SelectableItemListener selectableItemListener) {
        this.selectListener = selectableItemListener;
    }

    /**
     * Notifies the selected item.
     *
     * @param item the component.
     */
    protected void notifySelectedItem(Item item){
        // With no listener, a selection is dropped. The listener gets the item's action, not the
        // item.
        if(selectListener != null){
            selectListener.selectedItem(item.getAction());
        }
    }

    public void keyPressed(int keyCode){
        // The select key is always consumed here. It notifies only when the button has focus and
        // never reaches super.
        if(keyCode == -5){
            if(getButton().hasFocus()){
                notifySelectedItem(getButton());
            }
        } else {
            super.keyPressed(keyCode);
        }
    }

    /**
     * To identify the component in point.
     *
     * @param cmp the component related to item.
     * @return the component.
     */
    private Component searchInstance(Component cmp){
        // Walks up from the hit component to the nearest ListItemMore. Returns null when there is
        // none, including for a null start.
        while(cmp != null){
            if(cmp instanceof ListItemMore){
                return cmp;
            } 
            cmp = cmp.getParent();
        }
        
        return null;
    }
    
    public void pointerPressed(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
           //to turn the area identification more accurate
           y = y + attributes.getPointerPressedY();
           
           // The hit test uses the shifted y. When nothing matches, y is shifted back so super
           // gets the original point.
           Component c = searchInstance(getComponentAt(x, y));
           if(c != null ){                
               // A first tap focuses an item, and a tap on the already focused item selects it.
               if(c instanceof Item && c.hasFocus()){
                   notifySelectedItem((Item)c);
               } else {
                   c.requestFocus();
               }
           } else {
               //to turn the area identification more accurate
               y = y - attributes.getPointerPressedY();
               super.pointerPressed(x, y);
           }
        }
    }

    public void pointerDragged(int x, int y) {
        if (Display.getInstance().isTouchScreenDevice()) {
           super.pointerDragged(x, y);
        }
    }

    /**
     * Implementation of ListItemMore. Used to aggregate some different behaviour.
     */
    static class AboutListItemMore extends ListItemMore {

        /**
         * A static nested class, so the owning form is held explicitly.
         */
        final AbstractAboutForm form;

        AboutListItemMore(AbstractAboutForm form){
            this.form = form;
        }

        protected void focusGained() {
            super.focusGained();
            try {
                // The middle softkey is present only while the button has focus. focusLost removes
                // it again.
                form.addMiddleSoftkey();
                form.setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_SELECT_TXT"));
            } catch (ComponentException e) {
                //ignored
            }
        }

        protected void focusLost() {
            super.focusLost();
            form.removeMiddleSoftkey();
        }
    }
} // end of class AbstractAboutForm
