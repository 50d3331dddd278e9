package com.sonyericsson.fifa.view.components.forms;

import com.sonyericsson.fifa.exceptions.ComponentException;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.action.FifaWebSiteAction;
import com.sonyericsson.fifa.view.components.FifaTextArea;
import com.sonyericsson.fifa.view.components.list.ListItemFifaButton;
import com.sonyericsson.fifa.view.components.list.ListItemMore;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;

import java.io.IOException;

/**
 * Form that shows an article with a picture, a title and a description.
 */
public class ArticleForm extends BaseForm {

    /**
     * Holds the article title.
     */
    private TextArea titleText = null;

    /**
     * Holds the article description.
     */
    private FifaTextArea descriptionText = null;

    /**
     * Holds the picture and the title of the article.
     */
    private Container headerContainer = null;

    /**
     * Container that holds the header, a divider and the description.
     */
    private Container bodyContainer = null;

    /**
     * Holds the FIFA button and, depending on the platform, either a divider and view button or a
     * filler item.
     */
    private Container bottomContainer = null;

    /**
     * Holds the image of the article.
     */
    private Label picture = null;

    /**
     * Button that leads to the FIFA website.
     */
    private ListItemFifaButton fifaButton = null;

    /**
     * Holds component that currently has selection.
     */
    private Component selectedComponent = null;

    /**
     * Label value for select softkey : "Select".
     */
    private static final String LABEL_SELECT = FifaResources.getMessage("FANAPP_SK_SELECT_TXT");

    /**
     * Label value for select softkey : "View".
     */
    private static final String LABEL_VIEW = FifaResources.getMessage("RSS_VIEW_MSK");

    /**
     * Children are added in display order: the header gets the picture first, so the picture sits
     * left of the title on the X axis. The body holds header, divider and description, and the
     * bottom container follows the body.
     */
    public ArticleForm() {
        setPreferredSize(new Dimension(getAttributes().getWidth(), getAttributes().getHeight()));
        getStyle().setBgColor(0x000000);

        getHeaderContainer().addComponent(getPicture());
        getHeaderContainer().addComponent(getTitleTextArea());

        getBodyContainer().addComponent(getHeaderContainer());
        getBodyContainer().addComponent(getLineDivider());
        getBodyContainer().addComponent(getDescriptionTextArea());

        getBottomContainer().addComponent(getFifaButton());

        // When getPhonePlatform() returns 2, the bottom area gets a divider and an on-screen view
        // button. Other platforms get a non-interactive filler item instead.
        if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
            // getLineDivider builds a new label on each call, so this divider is a separate
            // instance from the one in the body.
            getBottomContainer().addComponent(getLineDivider());
            getBottomContainer().addComponent(getViewButton());
        } else {
            getBottomContainer().addComponent(getFakeItem());
        }

        addComponent(getBodyContainer());
        addComponent(getBottomContainer());

        setSoftkeys();

        setScrollableY(true);
    }

    /**
     * Returns a button that leads the user to the FIFA website.
     * @return a {@link ListItemFifaButton}
     */
    private ListItemFifaButton getFifaButton() {
        if (fifaButton == null) {
            fifaButton = new ListItemFifaButton();
            fifaButton.setAction(new FifaWebSiteAction());
        }
        return fifaButton;
    }

    /**
     * Creates a non-interactive item with the item background image, used to fill the bottom area.
     * @return the filler container
     */
    private Container getFakeItem() {
        // A new container is built on every call. If the image cannot be read, the stack trace is
        // printed and the container is returned with no background and no preferred size.
        Container fakeItem = new Container();
        Image bg;

        try {
            bg = Image.createImage(IOUtility.getImageFromRES("other_item_bg.png"));
            fakeItem.getStyle().setBgImage(bg);

            fakeItem.setPreferredSize(new Dimension( //
                    VerifyScreenDimension.getAttributesInstance().getWidth(), //
                    VerifyScreenDimension.getAttributesInstance().getArticleFakeItemHeight()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fakeItem;
    }

    /**
     * Setup bottom softkey buttons.
     */
    private void setSoftkeys() {
        addSoftkey();
        refreshSoftKeys();
    }

    /**
     * Clear the soft-key bar background image to its default.
     */
    public void clearSoftkeyBkGround() {
        getSoftkeyComponent().clearSoftkeyBkGround();
    }

    /**
     * Refresh the labels in the bottom softkey buttons.
     */
    public void refreshSoftKeys() {
        // Both branches enable softkey -6. If a setter throws, the labels set after it keep their
        // old values.
        try {
            if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
                setLeftSoftkeyLabel(FifaResources.getMessage("FANAPP_SHARE_SK_TXT"));
                // On this platform the middle label is cleared because viewing is offered by the
                // on-screen button in the bottom container.
                setMiddleSoftkeyLabel(null);
                setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
                setSoftkeyEnabled(-6, true);
            } else {
                setRightSoftkeyLabel(FifaResources.getMessage("FANAPP_SK_BACK_TXT"));
                setMiddleSoftkeyLabel(FifaResources.getMessage("RSS_VIEW_MSK"));
                setLeftSoftkeyLabel(FifaResources.getMessage("FANAPP_SHARE_SK_TXT"));
                setSoftkeyEnabled(-6, true);
            }
        } catch (ComponentException e) {
            // Log the exception, but return to safely handle.
            e.printStackTrace();
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        // super runs first so focus has already moved when hasFocus is checked below; reversing
        // the order would label the previously focused item.
        super.keyPressed(keyCode);
        // Update softkeys on up (-1) and down (-2) keys; platform 2 keeps its middle label cleared
        if ((keyCode == -1 || keyCode == -2) && SystemProperties.getPhonePlatform() != SystemProperties.SYMBIAN_PLATFORM) {
            try {
                if (getFifaButton().hasFocus()) {
                    setMiddleSoftkeyLabel(LABEL_SELECT);
                } else {
                    setMiddleSoftkeyLabel(LABEL_VIEW);
                }
            } catch (ComponentException e) {
                // Safely return.
            }
        }
    }

    @Override
    public Component getFocusedComponent() {
        // Only the FIFA button is ever reported; focus anywhere else returns null.
        if (getFifaButton().hasFocus()) {
            return getFifaButton();
        }
        return null;
    }

    @Override
    public void pointerPressed(int x, int y) {
        // On non-touch devices pointer presses are ignored entirely, including the super call.
        if (Display.getInstance().isTouchScreenDevice()) {
            Attributes attributes = VerifyScreenDimension.getAttributesInstance();
            // y is shifted before hit-testing, and the shifted value is also what super receives.
            y += attributes.getPointerPressedY();
            Component c = getComponentAt(x, y);
            if (c != null) {
                // A tap on an already focused ListItemMore or FIFA button records it as selected.
                // A tap on an unfocused component only moves focus and clears the selection. A
                // focused component of any other type leaves selectedComponent unchanged.
                if (c.hasFocus()) {
                    if (c instanceof ListItemMore || c instanceof ListItemFifaButton) {
                        selectedComponent = c;
                    }
                } else {
                    c.requestFocus();
                    selectedComponent = null;
                }
            } else {
                selectedComponent = null;
            }
            super.pointerPressed(x, y);
        }
    }

    /**
     * @return The header container that contains the articles image and title.
     */
    private Container getHeaderContainer() {

        if (headerContainer == null) {
            headerContainer = new Container();
            headerContainer.setLayout(new BoxLayout(BoxLayout.X_AXIS));
            headerContainer.setPreferredSize(new Dimension( //
                    getAttributes().getWidth(), //
                    getAttributes().getSquadHeaderHeight()));
            headerContainer.getStyle().setMargin(0, 0, 0, 0);
            headerContainer.setFocusable(false);
        }
        return headerContainer;
    }

    /**
     * Get the container that holds the article information.
     * @return the container
     */
    private Container getBodyContainer() {

        if (bodyContainer == null) {
            bodyContainer = new Container();
            bodyContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            bodyContainer.setPreferredW(getAttributes().getArticleBodyContainerWidth());
            bodyContainer.setPreferredH(getAttributes().getArticleBodyContainerHeight());
            bodyContainer.getStyle().setBgImage(Images.getBackgroundImg());
        }
        return bodyContainer;
    }

    /**
     * Container placed below the body container.
     * @return A vertically laid out container where buttons can be added.
     */
    private Container getBottomContainer() {
        if (bottomContainer == null) {
            bottomContainer = new Container();
            bottomContainer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            // Uses the body container's preferred height as the vertical offset; getBodyContainer
            // creates and sizes the body if it does not exist yet.
            bottomContainer.setY(getBodyContainer().getPreferredH());
        }
        return bottomContainer;
    }

    /**
     * Gets the line divider image, which visually separates items.
     * @return a {@link Label} containing the line divider image.
     */
    private Label getLineDivider() {
        // Not cached, so each caller gets its own label and it can be added to more than one
        // container.
        Label lineDivider = new Label();
        lineDivider.getStyle().setBgTransparency(0);
        lineDivider.setIcon(Images.getListDividerImg());
        lineDivider.getStyle().setMargin(0, 0, 0, 0);
        lineDivider.getStyle().setPadding(0, 0, 0, 0);
        lineDivider.setFocusable(false);

        return lineDivider;
    }

    /**
     * Returns the label that shows the image associated with this form.
     * @return picture
     */
    private Label getPicture() {
        if (picture == null) {
            picture = new Label();
            picture.getStyle().setBgImage(Images.getArticlePhotoFrame());
            picture.setFocusable(false);
            picture.getStyle().setBgTransparency(0);
            // The label is 2 pixels smaller than the picture dimension and the icon is scaled 4
            // smaller, leaving room for the photo frame. With a dimension of 80, the label is
            // 78x78 and the icon 76x76.
            picture.setPreferredW(getAttributes().getSquadPictureDimension() - 2);
            picture.setPreferredH(getAttributes().getSquadPictureDimension() - 2);
            // LWUIT margin order is top, bottom, left, right.
            picture.getStyle().setMargin( //
                    getAttributes().getListItemPictureTop(),
                    getAttributes().getListItemPictureBotton(), //
                    getAttributes().getListItemPictureLeft(), //
                    getAttributes().getListItemPictureRight());
            // Adds 1 pixel of left padding only.
            picture.getStyle().setPadding(0, 0, 1, 0);
        }
        return picture;
    }

    /**
     * Get the title as a textarea.
     * @return title
     */
    private TextArea getTitleTextArea() {
        if (titleText == null) {
            titleText = new TextArea();
            setTitleTextAreaMarginFont(titleText.getStyle());
            setTextAreaStyle(titleText.getStyle());
            titleText.setPreferredSize(new Dimension( //
                    getAttributes().getSquadTitleWidth(), //
                    getAttributes().getSquadTitleHeight()));
            // Fixed size and four rows with no growth, so a long title is clipped rather than
            // pushing the divider down.
            titleText.setRows(4);
            titleText.setEditable(false);
            titleText.setFocusable(false);
            titleText.setGrowByContent(false);
            titleText.setText("Loading...");
        }
        return titleText;
    }

    /**
     * @return The text area that shows the article description.
     */
    private FifaTextArea getDescriptionTextArea() {
        if (descriptionText == null) {
            descriptionText = new FifaTextArea();
            setTextAreaStyle(descriptionText.getStyle());
            setDescriptionTextAreaMarginFont(descriptionText.getStyle());
            descriptionText.setEditable(false);
            // Focusable without a focus highlight, so the text can take focus for scrolling
            // without visibly changing.
            descriptionText.setFocusable(true);
            descriptionText.setFocusPainted(false);
            descriptionText.setGrowByContent(true);
            descriptionText.setText("Loading...");
        }
        return descriptionText;
    }

    /**
     * Return a button that displays the text View and has no action.
     * @return a {@link ListItemMore}
     */
    private ListItemMore getViewButton() {
        // New instance on each call with no action attached.
        ListItemMore viewButton = new ListItemMore();
        viewButton.getStyle().setBgImage(Images.getBackgroundImg());
        viewButton.setText(FifaResources.getMessage("RSS_VIEW_MSK"));
        return viewButton;
    }

    /**
     * @param style
     *            Attributes set to the title of the article.
     */
    private void setTitleTextAreaMarginFont(Style style) {
        style.setMargin( //
                getAttributes().getSquadTitleMarginTopBottom(), //
                getAttributes().getSquadTitleMarginTopBottom(), //
                getAttributes().getSquadTitleMarginLeftRight(), //
                getAttributes().getSquadTitleMarginLeftRight());
        style.setFont(FifaResources.getFont("Font_SansSerif_Medium_Bold"));
    }

    /**
     * @param style
     *            Attributes set to the description of the title.
     */
    private void setDescriptionTextAreaMarginFont(Style style) {
        style.setMargin( //
                // Top, bottom and left = left/right margin. Right = 0.
                getAttributes().getSquadTitleMarginLeftRight(), //
                getAttributes().getSquadTitleMarginLeftRight(), //
                getAttributes().getSquadTitleMarginLeftRight(), //
                0);
        style.setFont(FifaResources.getFont("Font_SansSerif_Medium_Regular"));
    }

    /**
     * @param style
     *            Styles added to all text areas.
     */
    private void setTextAreaStyle(Style style) {
        // Padding order is top, bottom, left, right, so only the right side gets 7 pixels.
        // Transparency 0 lets the body background image show through.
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
        // Markup is stripped from the text before display.
        getTitleTextArea().setText(SystemProperties.clearHtmlString(text));
    }

    /**
     * Set the description text.
     * @param text
     *            Text to add as the description.
     */
    public void setDescription(String text) {
        getDescriptionTextArea().setText(SystemProperties.clearHtmlString(text));
    }

    /**
     * Set the picture to set as image for this form.
     * @param picturePath
     *            Path of the image file.
     * @throws IOException
     *             Throws an exception if the file could not be read as an image.
     */
    public void setPicture(String picturePath) throws IOException {
        // An IOException from opening or decoding propagates and leaves the current icon
        // unchanged. The image is scaled to a square regardless of its aspect ratio.
        Image img = Image.createImage(IOUtility.openFileInputStream(picturePath));
        img = img.scaled(getAttributes().getSquadPictureDimension() - 4, getAttributes()
                .getSquadPictureDimension() - 4);
        getPicture().setIcon(img);
    }

    /**
     * Set the picture to set as image for this form.
     * @param picture
     *            a {@link Image}
     */
    public void setPicture(Image picture) {
        // A null picture throws NullPointerException here.
        picture = picture.scaled(getAttributes().getSquadPictureDimension() - 4, getAttributes()
                .getSquadPictureDimension() - 4);
        getPicture().setIcon(picture);
    }

    /**
     * Returns the current selected {@link Component}.
     * @return Selected component.
     */
    public Component getSelectedComponent() {
        return this.selectedComponent;
    }

    @Override
    public void refreshAll() {
        // Only softkey labels are refreshed; title, description and picture keep their values.
        refreshSoftKeys();
    }
}
