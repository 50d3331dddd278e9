package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.UserAuthAction;
import com.sonyericsson.fifa.view.components.FifaTextArea;
import com.sonyericsson.fifa.view.components.list.AuthorizationGroupContainer;
import com.sonyericsson.fifa.view.components.list.AuthorizationListItem;
import com.sonyericsson.fifa.view.components.list.Item;
import com.sonyericsson.fifa.view.components.listener.SelectableItemListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

/**
 * This class will be responsible for showing the user list of connection protocol options.
 */
public class AuthorizationForm extends BaseForm {

    /**
     * Holds title text.
     */
    private TextArea titleText = null;

    /**
     * Holds question text.
     */
    private FifaTextArea questionText = null;

    /**
     * Holds the title text area.
     */
    private Container headerContainer = null;

    private Container bodyContainer = null;

    /**
     * Cached so that getContainerHeight can read the preferred height of the same instance that
     * was added to the body.
     */
    private Label lineDivider = null;

    /**
     * Listener for selected item.
     */
    private SelectableItemListener selectListener = null;

    private AuthorizationGroupContainer listGroupContainer = null;

    /**
     * Passed as the second argument of setSubtitlePadding for every option.
     */
    private static final int ITEM_SUBTITLE_TOP = 12;

    /**
     * Used only as the header's preferred height, and so counted in getContainerHeight.
     */
    private static final int HEADER_HEIGHT = 189;

    /**
     * The select key (-5) notifies the listener only when the list has a selected item; other keys
     * go to notifyKeyPressed. The listener is notified before super handles the key.
     */
    @Override
    public void keyPressed(final int keyCode) {

        // notify if the user presses select.
        if (keyCode == -5) {
            Item selectedItem = getListGroup().getSelectedItem();
            if (selectedItem != null) {
                notifySelectedItem(selectedItem);
            }
        } else {
            notifyKeyPressed(keyCode);
        }

        super.keyPressed(keyCode);
    }

    /**
     * Default constructor.
     */
    public AuthorizationForm() {
        setWidth(getAttributes().getWidth());

        getHeaderContainer().addComponent(getTitleTextArea());

        getBodyContainer().addComponent(getHeaderContainer());
        getBodyContainer().addComponent(getQuestionArea());
        getBodyContainer().addComponent(getLineDivider());
        getBodyContainer().addComponent(getListGroup());
        // Must run after the four parts above are added: getContainerHeight reads the fields
        // directly rather than through the getters, so moving this call earlier throws
        // NullPointerException.
        getBodyContainer().setPreferredH(getContainerHeight());
        getBodyContainer().setScrollableY(true);

        // Starts with focus on the option list.
        setFocused(getListGroup());

        addComponent(getBodyContainer());
        addSoftkey();
        setSoftKeys();
    }

    /**
     * Sums the preferred heights of the body parts.
     * @return the total height, at least the screen height.
     */
    private int getContainerHeight() {
        // The result is computed once, in the constructor, so options added later through
        // addNewOption do not change the body's preferred height. With parts of 189, 40, 5 and
        // 120, the sum is 354. If the screen height is 400, 400 is used instead, so the background
        // fills the screen.
        int totalHeight = 0;
        totalHeight += this.headerContainer.getPreferredH();
        totalHeight += this.questionText.getPreferredH();
        totalHeight += this.lineDivider.getPreferredH();
        totalHeight += this.listGroupContainer.getPreferredH();

        if (totalHeight < getAttributes().getHeight()) {
            totalHeight = getAttributes().getHeight();
        }

        return totalHeight;
    }

    /**
     * sets the softkeys for this form.
     */
    public void setSoftKeys() {
        try {
            setMiddleSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_SELECT_TXT"));
            // The right label is a single space and softkey -7 is disabled.
            setRightSoftkeyLabel(" ");
            setSoftkeyEnabled(-7, false);
        } catch (ComponentException e) {
            // Log the exception, but return to safely handle.
            e.printStackTrace();
        }
    }

    /**
     * Gets the header container for this form.
     * @return headerContainer The header container.
     */
    private Container getHeaderContainer() {
        if (headerContainer == null) {
            headerContainer = new Container();
            headerContainer.setLayout(new BoxLayout(BoxLayout.X_AXIS));
            headerContainer.setPreferredW(getAttributes().getWidth());
            headerContainer.setPreferredH(HEADER_HEIGHT);
            headerContainer.getStyle().setMargin(0, 0, 0, 0);
            headerContainer.setFocusable(false);
        }

        return headerContainer;
    }

    /**
     * Returns the container that contains all the body elements.
     * @return A {@link Container} which is the body container.
     */
    private Container getBodyContainer() {
        if (bodyContainer == null) {
            bodyContainer = new Container();
            bodyContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            bodyContainer.setPreferredW(getAttributes().getWidth());
            bodyContainer.getStyle().setBgImage(Images.getBackgroundImg());
        }
        return bodyContainer;
    }

    /**
     * Returns the line divider image, which will be appear between two line items.
     * @return A {@link Label} image with the dividing line.
     */
    private Label getLineDivider() {
        if (lineDivider == null) {
            lineDivider = new Label();
            lineDivider.getStyle().setBgTransparency(0);
            lineDivider.setIcon(Images.getListDividerImg());
            // Bottom margin of 10 only, separating the divider from the list.
            lineDivider.getStyle().setMargin(0, 10, 0, 0);
            lineDivider.setFocusable(false);
        }

        return lineDivider;
    }

    /**
     * @return Title for the authorization form.
     */
    private TextArea getTitleTextArea() {
        if (titleText == null) {
            titleText = new TextArea();

            setTitleTextAreaMarginFont(titleText.getStyle());
            setTextAreaStyle(titleText.getStyle());

            titleText.setPreferredW(getAttributes().getWidth());
            titleText.setEditable(false);
            titleText.setFocusable(false);
            titleText.setGrowByContent(true);
            titleText.setText(FifaResources.getMessage("FANAPP_WARNING_CONNECT_MSG_COST_TXT"));
        }
        return titleText;
    }

    /**
     * @return The text area that shows the question asked to the user.
     */
    private FifaTextArea getQuestionArea() {
        if (questionText == null) {
            questionText = new FifaTextArea();
            setTextAreaStyle(questionText.getStyle());
            setDescriptionTextAreaMarginFont(questionText.getStyle());
            questionText.setEditable(false);

            questionText.setFocusable(false);
            questionText.setFocusPainted(false);
            questionText.setGrowByContent(true);

            questionText.setText(FifaResources.getMessage("FANAPP_WARNING_CONNECT_ANYWAY_TXT"));
        }
        return questionText;
    }

    /**
     * @param style
     *            Attributes set to the title text.
     */
    private void setTitleTextAreaMarginFont(Style style) {
        style.setMargin( //
                getAttributes().getSquadTitleMarginTopBottom(), //
                getAttributes().getSquadTitleMarginTopBottom(), //
                getAttributes().getSquadTitleMarginLeftRight(), //
                getAttributes().getSquadTitleMarginLeftRight());
        style.setFont(FifaResources.getFont("Font_Alert_Network"));
    }

    /**
     * @param style
     *            Attributes added to the question text.
     */
    private void setDescriptionTextAreaMarginFont(Style style) {
        style.setMargin( //
                // Top and left = left/right margin. Bottom = left/right margin - 5. Right = 0.
                getAttributes().getSquadTitleMarginLeftRight(), //
                getAttributes().getSquadTitleMarginLeftRight() - 5, //
                getAttributes().getSquadTitleMarginLeftRight(), //
                0);
        style.setFont(FifaResources.getFont("Font_SansSerif_Medium_Regular"));
    }

    /**
     * @param style
     *            Styles added to all text areas.
     */
    private void setTextAreaStyle(Style style) {
        style.setPadding(0, 0, 0, 7);
        style.setBgTransparency(0);
        style.setFgColor(0xffffff);
        style.setBorder(Border.createEmpty());
    }

    /**
     * Set the title text.
     * @param text
     *            Text to add as the title.
     */
    public void setTitle(String text) {
        getTitleTextArea().setText(SystemProperties.clearHtmlString(text));
    }

    /**
     * Set the description text.
     * @param text
     *            Text to add as the description.
     */
    public void setDescription(String text) {
        getQuestionArea().setText(SystemProperties.clearHtmlString(text));
    }

    /**
     * Adds an item to the list group, which holds all options that can be selected.
     * @param index
     *            The index that will be add to action corresponded to the item selected.
     * @param titleText
     *            title for item
     */
    public void addNewOption(int index, String titleText) {
        this.getListGroup().addComponent(newListItem(index, titleText));
        // The field can be read directly because getListGroup above has just created it if needed.
        this.listGroupContainer.setHighlight();
    }

    /**
     * Returns the group that will contain all connection protocols container.
     * @return The {@link AuthorizationGroupContainer} that will contain all connection protocols
     *         containers.
     */
    public AuthorizationGroupContainer getListGroup() {
        if (listGroupContainer == null) {
            listGroupContainer = new AuthorizationGroupContainer();
        }
        return listGroupContainer;
    }

    /**
     * new list item for this form.
     * @return {@link AuthorizationListItem}.
     */
    private AuthorizationListItem newListItem(int index, final String titleText) {
        AuthorizationListItem listItem = new AuthorizationListItem(titleText);
        listItem.setListItemDimension(attributes.getListItemWidth(), attributes.getListItemHeight());
        listItem.setSubtitlePadding(Component.TOP, ITEM_SUBTITLE_TOP);

        UserAuthAction action = new UserAuthAction();
        // The index is narrowed to a byte, so values outside -128 to 127 wrap; for example, 200
        // becomes -56.
        action.setAuthorization((byte) index);

        listItem.setAction(action);
        return listItem;
    }

    /**
     * @param selectListener
     *            Sets the {@link SelectableItemListener} listener for this list.
     */
    public void setSelectedItemListener(SelectableItemListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Notifies the listener that an item was selected.
     * @param item
     *            instance of the component selected.
     */
    private void notifySelectedItem(Item item) {
        if (selectListener != null) {
            // The listener receives the item's action, not the item. Without a listener nothing
            // happens.
            selectListener.selectedItem(item.getAction());
        }
    }

    @Override
    public void refreshAll() {
        // Texts are reloaded from resources, overwriting anything set by setTitle or
        // setDescription. All options are removed, so callers must add them again with
        // addNewOption.
        getTitleTextArea().setText(FifaResources.getMessage("FANAPP_WARNING_CONNECT_MSG_COST_TXT"));
        getQuestionArea().setText(FifaResources.getMessage("FANAPP_WARNING_CONNECT_ANYWAY_TXT"));

        // remove all options.
        getListGroup().removeAll();
    }

    @Override
    public void pointerPressed(int x, int y) {

        if (Display.getInstance().isTouchScreenDevice()) {
            // super receives the raw coordinates first. When the press misses every list item,
            // super is called a second time with y shifted by getPointerPressedY.
            super.pointerPressed(x, y);

            // The hit is widened to the enclosing AuthorizationListItem, so a tap on a child of an
            // option counts as a tap on the option.
            Component c = searchInstance(getComponentAt(x, y));

            // Check if any component is in that coordinate.
            if (c != null) {

                // check if component is an Item.
                if (c instanceof Item && c.hasFocus()) {
                    // notify the item selected by pressing the select key "Select"
                    notifySelectedItem((Item) c);
                } else {
                    c.requestFocus();
                }
            } else {
                y = y - attributes.getPointerPressedY();
                super.pointerPressed(x, y);
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        // On non-touch devices drags are ignored.
        if (Display.getInstance().isTouchScreenDevice()) {
            super.pointerDragged(x, y);
        }
    }

    /**
     * It tries to search if there are a {@link AuthorizationListItem} instance in the component
     * received.
     * @param cmp
     *            Component to search.
     * @return null if there are no AuthorizationListItem class within the component.
     */
    private Component searchInstance(Component cmp) {
        // Checks cmp itself before its ancestors and returns the first AuthorizationListItem
        // found, or null after passing the root.
        do {
            if (cmp instanceof AuthorizationListItem) {
                return cmp;
            } else {
                cmp = cmp.getParent();
            }
        } while (cmp != null);

        return null;
    }

}
