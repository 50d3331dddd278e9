package com.sonyericsson.fifa.view.components;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Border;

import java.io.IOException;

/**
 * <code>Softkey</code> represents a left or right soft-key of a screen.
 * 
 */
public class Softkey extends Label {

	/** Creates a new instance of <code>Softkey</code> */
	public Softkey() {
		// Creates a softkey with no text.
		this(null);
	}
	
	/**
	 * Creates a new instance of <code>Softkey</code>
	 * 
	 * @param text text on the softkey
	 */
	public Softkey(String text) {
		super();
		setStyle();
		setText(text);
	}
	
	/**
	 * Sets the style for the softkeys.
	 */
	private void setStyle() {
		// Transparency 0 keeps the background colour unpainted. An image set by setBackground is
		// still drawn.
		getStyle().setBgTransparency(0);
		getStyle().setBorder(Border.createEmpty());
		getStyle().setMargin(0, 0, 0, 0);
		getStyle().setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Method to set the dimension to the Softkey
	 * 
	 * @param width the Softkey width in pixels
	 * @param height the Softkey height in pixels
	 */
	public void setDimension(int width, int height) {
		setPreferredSize(new Dimension(width, height));
	}
	
	/**
	 * Method to set the background image of the Softkey
	 * 
	 * @param imageName to attribute as background of the Softkey 
	 */
	public void setBackground(String imageName) {
		try {
			// Only on platform 2 does a null name clear the image. Elsewhere the name goes
			// straight to getImageFromRES. A read failure leaves the previous background in place.
			if(SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM){
				if (imageName == null) {					
					getStyle().setBgImage(null);
					getStyle().setBgTransparency(0);
				} else
					getStyle().setBgImage(Image.createImage(IOUtility.getImageFromRES(imageName)));
			}
			else{
				getStyle().setBgImage(Image.createImage(IOUtility.getImageFromRES(imageName)));
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

		
	/**
	 * Method to set the switch states of the Softkey
	 * 
	 * @param imageName to attribute as background of the Softkey 
	 */
	public void switchState(String imageName) {
		setBackground(imageName);
		repaint();
	}	
}
