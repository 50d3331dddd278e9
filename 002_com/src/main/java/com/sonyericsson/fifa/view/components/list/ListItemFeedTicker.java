package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.FifaResources;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sonyericsson.fifa.view.components.WaitIndicator;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;

/**
 * This class represents the last list item of a feed list. The list
 * item indicates when the stories are being loaded. consists of Label for the 
 * "TICKER" text string and an indicator. Will be added to the end of the list.
 */
public class ListItemFeedTicker extends Item {
    private Label labelText;
    /**
     * Created and shown from construction; setStatus(true) removes it and setStatus(false) adds a
     * new one.
     */
    private WaitIndicator indicator;
    
    private static final int TEXT_SHOWFEEDS_X_POSITION = 0;
    private static final int INDICATOR_X_POSITION = 1;
    private static final int INDICATOR_Y_POSITION = 1;
    /**
     * The indicator is the item height less this gap, e.g. a 30 pixel ticker gives a 27 pixel
     * indicator placed at Y 1.
     */
    private static final int INDICATOR_HEIGHT_GAP = 3;
    private boolean isFinished = false;
    
    public ListItemFeedTicker() {
        // Set the ListItemFeedTicker item focusable false
        this.setFocus(false);
        // Stays unfocusable while loading; only setStatus(true) makes it focusable.
        this.setFocusable(false);
        this.setPreferredSize(new Dimension(VerifyScreenDimension.getAttributesInstance()
                .getListItemWidth(), VerifyScreenDimension.getAttributesInstance()
                        .getFeedTickerHeight()));
        // The preferred size must be set first, because getIndicator sizes the indicator from
        // getPreferredH.
        this.setLayout(new CoordinateLayout(this.getPreferredSize()));
        this.addComponent(getIndicator());
        this.addComponent(getLabelText());
        this.getStyle().setBgImage(Images.getFeedItemBackground());
    }
    
    /**
     * Method to initialize the labelText
     */
    private Label getLabelText() {
        // Created lazily, so this never returns null and the check in setText always passes.
        if (this.labelText == null) {
            this.labelText = new Label();
            FifaLookAndFeelManager.configToFirstLineStyle(this.labelText);
            FifaLookAndFeelManager.configToTransparencyStyle(this.labelText);
            this.labelText.setY(VerifyScreenDimension.getAttributesInstance()
                    .getFeedTickerTextPosY());
            this.labelText.setX(VerifyScreenDimension.getAttributesInstance()
                    .getFeedTickerTextPosX());
            this.labelText.getStyle().setFont(FifaResources.getFont("Font_SansSerif_Medium_Regular"));
            this.labelText.setAlignment(Label.LEFT);
        }
        return this.labelText;
    }
    
    /**
     * Method to initialize wait indicator
     */
    private WaitIndicator getIndicator() {
        if (this.indicator == null) {
            this.indicator = new WaitIndicator();
            this.indicator.setPreferredSize(
                    new Dimension(VerifyScreenDimension.getAttributesInstance()
                            .getWaitIndicatorFeedTickerWidth(), this.getPreferredH()
                                    - INDICATOR_HEIGHT_GAP));
            this.indicator.setX(INDICATOR_X_POSITION);
            this.indicator.setY(INDICATOR_Y_POSITION);
            FifaLookAndFeelManager.configToTransparencyStyle(this.indicator);
        }
        return this.indicator;
    }
    
    /**
     * Method to remove indicator from Feeds
     */
    private void removeIndicator() {
        // getIndicator builds a new indicator when the field is null, and that one is not
        // contained, so a second call removes nothing.
        if (this.contains(getIndicator())) {
            this.removeComponent(getIndicator());
            // With the indicator gone, the text moves to the left edge.
            getLabelText().setX(TEXT_SHOWFEEDS_X_POSITION);
            // Cleared so the next addIndicator builds a fresh indicator.
            this.indicator = null;
        }
    }
    
    /**
     * Method to add the indicator to feeds
     */
    private void addIndicator() {
        if (!this.contains(getIndicator())) {
            this.addComponent(getIndicator());
            // Moves the text back to make room for the indicator at X 1.
            getLabelText().setX(VerifyScreenDimension.getAttributesInstance().getFeedTickerTextPosX());
        }
    }
    
    /**
     * Set a text to the labelText.
     * 
     * @param text The new text.
     */
    private void setText(String text) {
        if (getLabelText() != null) {
            getLabelText().setText(text);
        }
    }
    
    
    /**
     * Method to know whether the indicator is running or not for the list of
     * feeds.
     * 
     * @param isFinished A flag to describe the status of the labelText.
     */
    public void setStatus(boolean isFinished) {
        this.isFinished  = isFinished;
        if (isFinished) {
            this.setText(FifaResources.getMessage("FANAPP_TICKER_SHOW_FEEDS_TXT"));
            this.removeIndicator();
            this.setFocusable(true);
        } else {
            this.setFocusable(false);
            this.setText(FifaResources.getMessage("FANAPP_UPDATING_TXT"));
            this.addIndicator();
        }
        this.repaint();
    }
    
    /**
     * Set a new background image when the item has the focus.
     */
    protected void focusGained() {
        super.focusGained();
        ListItemFeedTicker.this.getStyle().setBgImage(Images.getHighlightImg());
    }
    
    /**
     * Method to know whether the status of this item in finished or not.
     * 
     * @return A boolean representing the status of the ticker.
     */
    public boolean isFinished() {
        return isFinished;
    }
    
    /**
    * Method to remove indicator from Feeds
    */
   public void discardIndicator() {
       // Unlike removeIndicator, this leaves the text position, status and focusability unchanged.
       if (this.contains(getIndicator())) {
           this.removeComponent(getIndicator());
           this.indicator = null;
       }
   }
}
