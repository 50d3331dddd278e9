/*
 * Builds a non-focusable tile that shows a group name as a label inside a styled text box, both
 * placed by coordinate layouts using sizes and offsets from the screen attributes. The constructor
 * fills the lazily created label and text box, nests them, applies the look-and-feel style and
 * background image, and then positions the tile itself within its parent.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.Images;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;

public class CountryDataItem extends Container {
	private Label text = null;
	private Container textContainer = null;
	private Attributes attributes = VerifyScreenDimension.getAttributesInstance();

	public CountryDataItem(String countryGroup, Image countryFlag) {
		// Layout and preferred size share the same dimensions, the width five pixels over the
		// attribute value; with a width of 100 both become 105.
		setLayout(new CoordinateLayout((attributes.getCountryDataItemWidth() + 5), attributes.getCountryDataItemHeight()));
		setPreferredSize(new Dimension((attributes.getCountryDataItemWidth() + 5), attributes.getCountryDataItemHeight()));
		setFocusable(false);
		getTextContainer().setY(attributes.getCountryDataTitlePosY());
		getTitle().setText(countryGroup);
		getTitle().setFocusable(false);
		getTextContainer().setX(attributes.getCountryDataTitlePosX());
		getTextContainer().addComponent(getTitle());
		this.addComponent(getTextContainer());
		setTitleRoundedAndWhiteBorder();
		setX(attributes.getCountryDataItemPosX());
		setY(attributes.getCountryDataItemPosY());
	}

	private Label getTitle() {
		if (text == null) {
			text = new Label();
			text.getStyle().setBgColor(0xFFFFFF);
			// The label sits four pixels from the text box's left edge inside its coordinate
			// layout.
			text.setX(4);
			text.setY(attributes.getCountryDataItemTextPosY());
		}
		return text;
	}

	private Container getTextContainer() {
		if (textContainer == null) {
			Dimension dim = new Dimension(attributes.getCountryDataItemWidth(),attributes.getCountryDataTitleHeight()); 
			// One Dimension drives both the layout and the preferred size, so the box is laid out
			// at exactly the size it asks for.
			textContainer = new Container(new CoordinateLayout(dim));
			textContainer.setPreferredSize(dim);
			textContainer.setFocusable(false); 
			textContainer.getStyle().setPadding(0, 0, 0, 0);
			textContainer.getStyle().setMargin(5, 5, 5, 5);
		}		
		return textContainer;
	}

	private void setTitleRoundedAndWhiteBorder() {
		FifaLookAndFeelManager.configToCountryDataItemStyle(getTitle());
		getTextContainer().getStyle().setBgImage(Images.getCountryDataTextBackground());
	}
}
