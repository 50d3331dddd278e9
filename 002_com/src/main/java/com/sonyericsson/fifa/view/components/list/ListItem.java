package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.Images;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;

import java.io.IOException;
import java.io.InputStream;

/**
 * A list item similar to default LWUIT implementation
 * 
 */
public class ListItem extends Item {

    private Label icon = null;
    protected Container iconContainer = null;
    /**
     * Shared by all items and reloaded by every constructor. Index 0 is the selected border and
     * index 1 the unselected one. A failed load keeps the previous entries.
     */
    static final Image[] borderImage = new Image[2];
    
    public static final String SHOW_HEADLINE = "show";
    public static final String HIDE_HEADLINE = "hide";
    
    private static final String BORDER_UNSELECTED = "border_unselected.png";
    private static final String BORDER_SELECTED = "border_selected.png";
    
    protected final Attributes attributes = VerifyScreenDimension.getAttributesInstance();
    
    /**
     * Default constructor, creates a List Item without text and picture
     */
    public ListItem() {
        this(null, null, null);
    }
    
    /**
     * Constructor that creates a List Item object
     *
     * @param firstLineText the first line of text
     * @param secondText the second line of text
     * @param imagePath the image path to be shown in the List Item
     */
    public ListItem(String firstLineText, String secondText, String imagePath) {
        setLayout(new BoxLayout(BoxLayout.X_AXIS));
        this.getStyle().setBgTransparency(0);
        
        setTitleText(firstLineText);
        setSubtitleText(secondText);

        try {
			borderImage[0] = Image.createImage(IOUtility.getImageFromRES(BORDER_SELECTED));
			borderImage[1] = Image.createImage(IOUtility.getImageFromRES(BORDER_UNSELECTED));
		} catch (IOException e) {
			e.printStackTrace();
		}

        //Set the image iconContainer
        this.getIconContainer().addComponent(this.getIcon());
        this.addComponent(this.getIconContainer());
        this.addComponent(this.getTitle());
        
        //Sets the focus parameters
        setFocus(false);
        setFocusable(true);
        
        // Runs last, because setPicture needs the icon container built above.
        this.setPicture(imagePath);
    }

	protected Container getIconContainer() {
		if (iconContainer == null){
			iconContainer = new Container(new BoxLayout(BoxLayout.Y_AXIS));
			iconContainer.setPreferredSize(new Dimension(attributes.getPhotoPlayerDimension(), attributes.getPhotoPlayerDimension()));
			iconContainer.getStyle().setPadding(0, 0, 0, 0);
			// LWUIT order is top, bottom, left, right, so the left and right margins are fixed at
			// 5.
			iconContainer.getStyle().setMargin(attributes.getListItemIconContainerTopPad(), attributes.getListItemIconContainerBottomPad(), 5, 5);
			iconContainer.getStyle().setBgImage(borderImage[1]);
		}
		return iconContainer;
	}
	
    private Label getIcon(){		
    	if (icon == null){
    		icon = new Label();
    		icon.setAlignment(Component.CENTER);
    		// Two pixels smaller than its container, e.g. 48x48 inside 50x50.
    		icon.setPreferredSize(new Dimension(attributes.getPhotoPlayerDimension()-2, attributes.getPhotoPlayerDimension()-2));
    		icon.setSize(icon.getPreferredSize());
    		icon.getStyle().setBorder(Border.createEmpty());
    		icon.getStyle().setBgTransparency(0);
    		icon.getStyle().setPadding(0, 0, 0, 0);
    		icon.getStyle().setMargin(attributes.getListItemIconTopPad(), attributes.getListItemIconBottomPad(), attributes.getListItemIconLeftPad(), attributes.getListItemIconRightPad());
    	}		
		return icon;
	}
	
	public void setIconMargin(int top, int bottom, int left, int right) {
		this.iconContainer.getStyle().setMargin(top, bottom, left, right);
	}
	
	/**
     * Method that sets the dimension of the List Item 
     * 
     * @param width the width of the List Item
     * @param height the height of the List Item
     */
    public void setListItemDimension(int width, int height) {
    	// A negative width or height is ignored and the previous preferred size stays.
    	if (width >=0  && height >= 0){
    		this.setPreferredSize( new Dimension(width,height));
    	}
    }
    
    /**
     * Method that sets the dimension of the title 
     * 
     * @param width the width of the title
     * @param height the height of the title
     */
    public void setTitleDimension(int width, int height) {
    	if (width >=0  && height >= 0){
    		this.setDimension(width, height);
    	}
    }
    
	/**
	 * Places the item 15 pixels from the right edge, but never left of x 6. Example: 240 - 200 -
	 * 15 = 25. A preferred width of 225 gives 0, which is raised to 6.
	 */
	public void alignToRightInHeadline() {
		int minMargin = 6;
		
		int posX = VerifyScreenDimension.getAttributesInstance().getWidth() - this.getPreferredW() - 15;		
		if (posX >= minMargin) {
			this.setX(posX);
		} else {
			this.setX(minMargin);
		}		
	}
    
    /**
     * Method that sets the list icon from a picture path
     * 
     * @param picturePath the path of the picture to load; the default icon is used if it cannot be read
     */
    public void setPicture(String picturePath) {
    	// A null or empty path changes nothing. An IOException shows the default icon. Any other
    	// exception is only logged and keeps the old icon.
    	if (picturePath != null && picturePath.length() > 0) {
    		InputStream in = null;
	    	try {
				in = IOUtility.openFileInputStream(picturePath);
				Image img = Image.createImage(in);
				this.getIcon().setIcon(img);
			} catch (IOException e){
				this.getIcon().setIcon(Images.getListIconDefault());
			}catch (Exception e) {
				Logger.logError(this.getClass(), "Exception to read image " + picturePath);
		    } finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
		    }
			
			// Resets to the unselected border even while the item has focus.
			this.getIconContainer().getStyle().setBgImage(borderImage[1]);
    	}
    }
    
    /**
     * Method that sets the list icon from a picture image
     * 
     * @param icon takes the image icon to be set
     */
    public void setPicture(Image icon) {		
    	this.getIcon().setIcon(icon);
    	this.getIconContainer().getStyle().setBgImage(borderImage[1]);
    }

    /**
     * Method called when the List Item gain focus
     * It changes the Image Highlight and draws a border around the icon image
     */
    protected void focusGained() { 	
        super.focusGained();
		this.getStyle().setBgImage(Images.getHighlightImg());
		this.getIconContainer().getStyle().setBgImage(borderImage[0]);
	}
    
    /**
     * Method that sets the highlight image 
     */
    public void setBackgroundHighlightImg(){
    	this.getStyle().setBgImage(Images.getHighlightImg());
    }
 
    /**
     * Method called when the List Item lost focus
     * It restores the unselected border around the icon image
     */
    protected void focusLost() {    
    	super.focusLost();
    	this.getIconContainer().getStyle().setBgImage(borderImage[1]);
	}
    
    /**
     * Method that sets the icon dimensions
     * 
     * @param width the width of the icon 
     * @param height the height of the icon
     */
    public void setIconDimension(int width, int height) {     	
    	// The icon and container get the same size, dropping the default two pixel gap.
    	this.getIcon().setPreferredSize(new Dimension (width, height));
    	this.getIconContainer().setPreferredSize(new Dimension (width, height));
    }

	public void setRoundedAndWhiteBorder() {
		this.getStyle().setBgTransparency(255);
		this.getStyle().setBorder(Border.createRoundBorder(10,10,0xFFFFFF));
	}

	/**
	 * The container stays cached, so later setPicture calls update it without adding it back.
	 */
	public void removePicture() {
		this.removeComponent(this.getIconContainer());	
	}
}
