package com.sonyericsson.fifa.view.components;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.FifaResources;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;
import com.sun.lwuit.plaf.UIManager;

import java.io.IOException;

/**
 * FifaLookAndFeelManager is responsible to deliver all specific fifa style
 * configurations, as for example the global scrollbar style. Caution, this
 * class is based on the LWUIT skin of the fifa application.
 * 
 */
public class FifaLookAndFeelManager {

	/** The color turquoise_4 */
	public static final int TURQUOISE_4 = 0x868B;

	/** The color gray */
	public static final int COLOR_GRAY = 0x444444;

	/** The color white */
	public static final int COLOR_WHITE = 0xffffff;

	/** The color light_gray */
	public static final int COLOR_LIGHT_GRAY = 0xd1d1d1;

	/** The color black */
	public static final int COLOR_BLACK = 0x000000;

	
	/** Bitmap mode for transparency. */
    public static final int MODE_TRANSPARENCY = 0;
    
    /** Bitmap mode for opaque bitmaps. Color will be set with default opacity set to 255.*/
    public static final int MODE_OPAQUE = 255;
	
	/**
     * img representing a unchecked FifaCheckBox 
     */
	public Image unchecked = null;
	
	/**
     * img representing a checked FifaCheckBox 
     */
	public static Image loadCheckedCheckboxImage(){		
		// Returns null when the resource cannot be read. No exception reaches the caller.
		Image checked = null;
		try {
			checked = Image.createImage(IOUtility.getImageFromRES("checkbox_on.png"));			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checked;
	}
	
	/**
     * img representing a unchecked FifaCheckbox 
     */
	public static Image loadUncheckedCheckboxImage(){
		Image unchecked = null;
		try {
			unchecked = Image.createImage(IOUtility.getImageFromRES("checkbox_off.png"));				
		} catch (IOException e) {
			e.printStackTrace();
		}
		return unchecked;
	}
	
	/**
	 * Method to set the style of a component to transparency.
	 * 
	 * @param component
	 */
	public static void configToTransparencyStyle(Component component){
		Style style = component.getStyle();
		// Transparency 0 leaves the background unpainted. Padding is left unchanged.
		style.setBgTransparency(MODE_TRANSPARENCY);
		style.setMargin(Component.TOP, 0);
		style.setMargin(Component.BOTTOM, 0);
		style.setMargin(Component.LEFT, 0);
		style.setMargin(Component.RIGHT, 0);
	}
	
	/**
	 * Method for changing global scrollbar 
	 * behaviour, color, pattern...
	 * Method for changing scrollThumb 
	 * behaviour, color, pattern...
	 */
	public static void configScrollbarStyle() {
		
		// Scroller Controller
		Style style = UIManager.getInstance().getComponentStyle("Scroll");
		// Each style is written back with setComponentStyle so that components created
		// afterwards use it.
		style.setBgColor(COLOR_GRAY);
		UIManager.getInstance().setComponentStyle("Scroll", style);

		// ScrollerThumb Controller
		style = UIManager.getInstance().getComponentStyle("ScrollThumb");
		style.setBgColor(COLOR_LIGHT_GRAY);
		UIManager.getInstance().setComponentStyle("ScrollThumb", style);
	}

	/**
	 * Method to set specific style for the first line of a list of items
	 * 
	 * @param component
	 */
	public static void configToFirstLineStyle(Component component) {

		// The default style goes first, so the font below is the only difference from it.
		configToDefaultStyle(component);

		Style style = component.getStyle();
		
		style.setFont(FifaResources.getFont("Font_SansSerif_Large_Regular"));
	}

	/**
	 * Method to set specific style for the middle softkey
	 * 
	 * @param component
	 */
	public static void configToMiddleSoftkey(Label component) {

		Style style = component.getStyle();
		style.setFgColor(COLOR_WHITE);

		// platform 2 uses a larger font for the middle softkey
		if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
			style.setFont(FifaResources.getFont("Font_SansSerif_Large_Bold"));
		} else {
			style.setFont(FifaResources.getFont("Font_SansSerif_Small_Bold"));
		}
	}
	
	/**
	 * Method to set specific style for the left and rignt softkeys
	 * 
	 * @param component
	 */
	public static void configToLeftRightSoftkey(Label component) {

		Style style = component.getStyle();
		style.setFgColor(COLOR_WHITE);
		// This is the same platform split as the middle softkey, but with regular in place of
		// bold.
		if(SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
			style.setFont(FifaResources.getFont("Font_SansSerif_Large_Regular"));
		}
		else {
			style.setFont(FifaResources.getFont("Font_SansSerif_Small_Regular"));
		}
	}
	

	/**
	 * Method to set specific style for the second line of a list of items
	 * 
	 * @param component
	 */
	public static void configToSecondLineStyle(Component component) {

		// configToDefaultStyle sets colours, border and margins but not font or padding. The
		// values set below therefore add to it.
		configToDefaultStyle(component);

		Style style = component.getStyle();
	
		style.setPadding(Component.TOP, 1);
		style.setFont(FifaResources.getFont("Font_SansSerif_Medium_Regular"));
	}
	
	/**
	 * Method to set specific style for the cuntry data item
	 * 
	 * @param component
	 */
	public static void configToCountryDataItemStyle(Component component) {

		// Must run first: it sets white on black, which the colours below then replace.
		configToDefaultStyle(component);

		Style style = component.getStyle();
	
		style.setPadding(Component.TOP, 3);
		style.setFont(FifaResources.getFont("Font_SansSerif_Small_Bold"));
		style.setBgColor(COLOR_WHITE);
		style.setFgColor(COLOR_BLACK);
	}
	
	/**
	 * Method to set specific style for the first line of a black lettered list of items
	 * 
	 * @param component
	 */
	public static void configToFirstLineBlackStyle(Component component) {

		configToDefaultStyle(component);

		Style style = component.getStyle();
	
		style.setPadding(Component.TOP, 3);
		style.setFont(FifaResources.getFont("Font_SansSerif_Small_Bold"));
		style.setBgColor(COLOR_WHITE);
		style.setFgColor(COLOR_BLACK);
	}

	/**
	 * Method to set component to the default style. After, additional
	 * line styles can extent this style and set the parameters where
	 * it is differet
	 * 
	 * @param component
	 */
	public static void configToDefaultStyle(Component component) {

		Style style = component.getStyle();

		// default values
		style.setFgColor(COLOR_WHITE);
		style.setBgColor(COLOR_BLACK);
		// MODE_OPAQUE makes the black background paint. The title and headline styles use
		// MODE_TRANSPARENCY instead.
		style.setBgTransparency(MODE_OPAQUE);
		style.setBorder(Border.createEmpty());
		style.setMargin(Component.TOP, 0); 
		style.setMargin(Component.BOTTOM, 0);
		style.setMargin(Component.LEFT, 0);
		style.setMargin(Component.RIGHT, 0);
	}

	/**
	 * Method to set container of all inventory items to a specific style
	 * This method allows scrolling the container.
	 * 
	 * @param container
	 */
	public static void changeContainerBehaviour(Container container) {
		// The container itself never takes focus.
		container.setScrollable(true);
		container.setFocus(false);
		container.setFocusable(false);
		container.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
	}
	
	/**
	 * Method to set container of all components to a specific style, 
	 * the difference to changeContainerBehaviour is that this 
	 * container is not scrollable. 
	 * 
	 * 
	 * @param container
	 */
	public static void changeContainerBehaviourNotScrollable(Container container) {
		container.setScrollable(false);
		container.setFocus(false);
		container.setFocusable(false);
		container.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
	}
	
	/**
	 * Method to set specific style for the title
	 * 
	 * @param titleCmp
	 */
	public static void configToTitleStyle(Component titleCmp) {

		Style style = titleCmp.getStyle();

		style.setFgColor(TURQUOISE_4);
		style.setBgColor(COLOR_BLACK);
		// The background colour is set, but it is not painted while transparency is 0.
		style.setBgTransparency(MODE_TRANSPARENCY);
		style.setBorder(Border.createEmpty());
		style.setMargin(Component.TOP, 0);
		style.setMargin(Component.BOTTOM, 0);
		style.setMargin(Component.LEFT, 0);
		style.setMargin(Component.RIGHT, 0);
	}

	/**
	 * Method to set specific style for the headline
	 * 
	 * @param headlineCmp
	 */
	public static void configToHeadlineStyle(Component headlineCmp) {

		Style style = headlineCmp.getStyle();


		style.setBgTransparency(MODE_TRANSPARENCY);
		style.setBorder(Border.createEmpty());
		style.setMargin(Component.TOP, 0);
		style.setMargin(Component.BOTTOM, 0);
		style.setMargin(Component.LEFT, 0);
		style.setMargin(Component.RIGHT, 0);

		// This is a system font, not one from FifaResources, so the actual size depends on the
		// device.
		Font font = Font.createSystemFont(Font.FACE_SYSTEM,
				Font.STYLE_BOLD, Font.SIZE_LARGE);

		style.setFont(font);
	}
	
	/**
	 * Method to set specific style for a line of a options list on the options Screen
	 * 
	 * @param component
	 */
	public static void configToOptionListLineStyle(Component component) {

		configToDefaultStyle(component);

		Style style = component.getStyle();
		style.setFont(FifaResources.getFont("Font_SansSerif_Small_Bold"));

	}
	
}
