package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.action.UserAuthAction;
import com.sonyericsson.fifa.view.components.FifaTextAreaCentered;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

/**
 * Fifa Dialog form
 * Used to popUp a form when the user needs to be asked for an acceptance or confirmation.
 * @see com.sun.lwuit.Form
 * @see com.sun.lwuit.layouts.CoordinateLayout
 */
public class DialogForm extends BaseForm {
    private FifaTextAreaCentered textArea = null;
    private FifaTextAreaCentered additionalTextArea = null;
    private Container background = null;
    private String message =null;
    private String additionalComment =null;
    private int viewId;
    private SelectableItemListener selectListener = null;
    
    /**
     * A dialog with this view id gets yes/no softkeys. Any other id gets a single OK softkey.
     */
    public static final int DIALOG_YESNO_VIEW_ID = 18;
    
    /*The user press yes when the dialog is trying to get the user authorization.*/
    public static final int YES_OPTION = 1;
    
    /*The user press no when the dialog is trying to get the user authorization.*/
    public static final int NO_OPTION = 2;

    /**
     * RGB colour of the additional comment text.
     */
    public static final int COLOR_ADDITIONAL_COMMENT = 0x879585;
    
    /**
     * Creation of the dialog window 
     * @param message The key for the message to be getted from the properties file.
     * @param viewId The id for the specific view.
     */
    public DialogForm(String message, int viewId) {
        // Nothing is built here. addComponents() must run before refreshAll(), which uses the
        // background it creates.
        this.message = message;
        this.viewId = viewId;
        setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight()));
    }
    
    /**
     * Creation of the dialog window 
     * @param message The key for the message to be getted from the properties file.
     * @param additionalComment The key for the additional comment to be getted from the properties file.
     * @param viewId The id for the specific view.
     */
    public DialogForm(String message, String additionalComment, int viewId) {
        this.message = message;
        this.additionalComment = additionalComment;
        this.viewId = viewId;
        setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight()));
    }
    /**
     * Adds all of Dialog Components(popup background, text area, softkeys, etc..) to the view.
     * According to the dialog view id, the softkeys will be handled differently.
     */
    public void addComponents () {
        // The background must exist before the text areas are attached to it at the end of this
        // method.
        initBackground();
        initTextArea();
        if (hasAdditionalComment ()) {
            initAdditionalText();
        }
        // The background goes into the content pane, and the softkey bar is then added outside it.
        addComponent(background);
        addSoftkey(); 
        
        if (viewId == DIALOG_YESNO_VIEW_ID) {
            try {
                // On platform 2, YES sits on the left softkey and the middle one is cleared.
                // Elsewhere YES is the middle softkey. keyPressed must map keys the same way.
                if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                    setLeftSoftkeyLabel(FifaResources.getMessage("FANAPP_YES_TXT"));
                    setMiddleSoftkeyLabel(null);
                    setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_NO_TXT"));
                    // The left softkey code -6 is enabled explicitly so it can carry YES.
                    setSoftkeyEnabled(-6, true);
                } else {
                    setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_YES_TXT"));
                    setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_NO_TXT"));
                }
            } catch (ComponentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                    // Platform 2 puts OK on the right softkey. Other platforms use the middle
                    // softkey and disable the right one (-7).
                    setMiddleSoftkeyLabel(null);
                    setRightSoftkeyLabel(FifaResources.getMessage("FIFA_MSK_OK_SK"));
                } else {
                    setMiddleSoftkeyLabel(FifaResources.getMessage("FIFA_MSK_OK_SK"));
                    setRightSoftkeyLabel(null);
                    setSoftkeyEnabled(-7, false);
                }
            } catch (ComponentException e) {
                e.printStackTrace();
            }
        }
        
        background.addComponent(textArea);
        
        if (hasAdditionalComment()) {
            background.addComponent(additionalTextArea);
        }
       
    }
    public void refreshAll () {
        // Empties the background before removing it from the form. addComponents() builds a fresh
        // one next time.
        if (background.getComponentCount() > 0){
            background.removeAll();
        }
        removeComponent(background);
    }
    /**
     * Superclass keypressed method is called to manage other events.
     * @param keyCode The integer code representing the key that was pressed
     * @see com.sonyericsson.fifa.view.components.forms.BaseForm#keyPressed(int)
     */
    public void keyPressed(int keyCode) {
        // The base form handles the key first (softkeys and key listener), then the dialog maps it
        // to an answer.
        super.keyPressed(keyCode);
        if (viewId == DIALOG_YESNO_VIEW_ID) {
            if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                // -6 and -7 match the left YES and right NO labels set for platform 2.
                if (keyCode == -6) {
                    notifySelectedItem(YES_OPTION);
                } else if (keyCode == -7) {
                    notifySelectedItem(NO_OPTION);
                }
            } else {
                // -5 is the fire key, which carries YES on the other platforms.
                if (keyCode == -5) {
                    notifySelectedItem(YES_OPTION);
                } else if (keyCode == -7) {
                    notifySelectedItem(NO_OPTION);
                }
            }
        } else {
            // Single-button dialogs answer YES on fire, and on platform 2 also on the right
            // softkey that carries OK there.
            if (keyCode == -5 || (keyCode == -7 && SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM)) {
                notifySelectedItem(YES_OPTION);
            }
        }
    }
   
    /**
     * SelectableItemListener to listen the choices made in the dialog.
     * @param selectListener The listener
     */
    public void setSelectedItemListener(SelectableItemListener selectListener) {
        this.selectListener = selectListener;
    }
    
    /**
     * Notifies the listener whether the user confirmed or denied in the dialog form.
     * @param option YES_OPTION or NO_OPTION.
     */
    private void notifySelectedItem(int option) {
        if (selectListener != null) {
            UserAuthAction action = new UserAuthAction();
            // NO becomes authorization 2. Any other value, including YES, becomes 1.
            if (option == NO_OPTION) {
                action.setAuthorization(UserAuthAction.NO);
            } else {
                action.setAuthorization(UserAuthAction.YES);
            }
            selectListener.selectedItem(action);
        }
    }
   
    /**
     * Creates the main FifaTextAreaCentered from LWUIT and sets its attributes.
     * The text is got from the properties file, using the key message, which is an attribute of the class. 
     */
    private void initTextArea () {
        textArea = new FifaTextAreaCentered();
        setTextAreaStyle (textArea.getStyle());
        // With a comment, the main text takes half the screen height, so a 320-pixel screen gives
        // 160. Padding is top, bottom, left 15 and right 20.
        if (hasAdditionalComment()) {
            textArea.setPreferredSize (new Dimension(getAttributes().getWidth()
                    , getAttributes().getHeight() / 2));
            textArea.getStyle().setPadding(attributes.getDialogAdditionalTextPosY(), 0, 15, 20);
        } else {
            textArea.setPreferredSize (new Dimension(getAttributes().getWidth()
                    , getAttributes().getHeight()));
            textArea.getStyle().setPadding(attributes.getDialogOkTextPosY(), 0, 15, 20);
        }
        textArea.setRows(10);
        textArea.setEditable(false);
        textArea.setFocusable(false);
        textArea.setGrowByContent(false);
        // message is a resource key that is looked up here, not display text.
        textArea.setText(FifaResources.getMessage(message));
    }
    
    /**
     * Creates the FifaTextAreaCentered for the additional comment and sets its attributes.
     * The text is got from the properties file, using the key additionalComment, which is an attribute of the class. 
     */
    private void initAdditionalText () {
        additionalTextArea = new FifaTextAreaCentered();
        setTextAreaStyle(additionalTextArea.getStyle());
        // Only the foreground colour differs from the main text style.
        additionalTextArea.getStyle().setFgColor(COLOR_ADDITIONAL_COMMENT);
        additionalTextArea.setPreferredSize(new Dimension(getAttributes()
              .getWidth(), getAttributes().getHeight() / 2));
        additionalTextArea.getStyle().setPadding(attributes.getDialogAdditionalTextPosY(), 0, 15, 20);
        additionalTextArea.setRows(10);
        additionalTextArea.setEditable(false);
        additionalTextArea.setFocusable(false);
        additionalTextArea.setGrowByContent(false);
        additionalTextArea.setText(FifaResources.getMessage(additionalComment));
    }
    
    /**
     * Creates a BoxLayout widget in order to place some rows in the
     * background of the widget.
     * 
     * @return A BoxLayout widget who will contain one/two rows with text.
     */
    private Container initBackground() {
        background = new Container();
        background.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        background.setPreferredW(getAttributes().getWidth());
        background.setPreferredH(getAttributes().getHeight());
        // Semi-transparent black, with alpha 160 of 255, dims the view underneath.
        background.getStyle().setBgTransparency(160);
        background.getStyle().setBgColor(0x000000);
        background.setY(0);
        return background;
    }
    
    /**
     * Sets the style to a TextArea.
     * 
     * @param style - Style of the text area that will be set
     */
   private void setTextAreaStyle(Style style) {
        
        style.setMargin(TOP, 0);
        style.setMargin(BOTTOM, 0);
        style.setMargin(LEFT, 0);
        style.setMargin(RIGHT, 0);

        style.setBgColor(0x000000);
        // A fully transparent text background lets the dimmed container show through.
        style.setBgTransparency(0);
        style.setFgColor(0xffffff);
        style.setFont(FifaResources.getFont("Font_SansSerif_Small_Bold"));
        style.setBorder(Border.createEmpty());
    }
   /**
    * Verify if the view has an additional comment to be showed. 
    * @return The assert that determines the existence of an additional comment.
    */
    private boolean hasAdditionalComment () {
        // Only null means there is no comment. Any non-null key counts as one.
        boolean hasAdditional = false;
        if (additionalComment != null) {
            hasAdditional = true;
        }
        return hasAdditional;
    }
}
