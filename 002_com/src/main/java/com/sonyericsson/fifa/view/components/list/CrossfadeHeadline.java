/*
 * Builds a non-focusable headline item that hosts an image crossfade plus an optional title and
 * one country-data tile, laid out by coordinates. The crossfade is created in the constructor but
 * joins the container only when images are first given through either setImagesBackground
 * overload; both add it once and then pass the images on. Callers switch the frame with
 * drawWhiteBorder, withoutBorder or drawImageBorder, and drive the animation with startCrossFade
 * and pauseCrossFade against the form that shows the item.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.components.Crossfade;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;
import com.sun.lwuit.plaf.Border;

import java.io.IOException;
import java.util.Vector;

class CrossfadeHeadline extends Item {
	private Crossfade crossFade = null;
	private CountryDataItem countryData;
	private Attributes attributes = VerifyScreenDimension.getAttributesInstance();

	private static final int CROSSFADE_POSY = 6;

	private static final int TITLE_WIDTH = 234;
	private static final int TITLE_HEIGHT = 26;

	private static final String ICON_FRAME = "photo_frame.png";

	public CrossfadeHeadline() {
		setFocus(false);
		setFocusable(false);
		// Fourteen pixels are added to the crossfade height; with 120 the item and its layout both
		// use 134.
		setPreferredSize(new Dimension(attributes.getHeadlineWidth(),
				attributes.getHeadlineCrossfadeHeight() +14));
		setLayout(new CoordinateLayout(attributes.getHeadlineWidth(), 
				attributes.getHeadlineCrossfadeHeight() + 14));
		FifaLookAndFeelManager.configToHeadlineStyle(this);
		getCrossFade(); 
	}

	public void addTitle(Title title) {
		addComponent(title);
		// The title gets a fixed 234 by 26 size and is placed at the divider x position.
		title.setPreferredSize(new Dimension(TITLE_WIDTH, TITLE_HEIGHT));
		title.setX(attributes.getDividerX());
	}

	public void addListItem(CountryDataItem listItem) {
		// A tile already in the container is only revalidated, so calling this twice adds no
		// duplicate; the last tile passed is the one removeCountryData removes.
		if (this.getComponentIndex(listItem) == -1) {
			this.addComponent(listItem);
		}
		else{
			listItem.revalidate();
		}
		countryData = listItem;
	}

	public void removeCountryData(){
		if (this.getComponentIndex(countryData) != -1){
			this.removeComponent(countryData);
		}
	}

	private Crossfade getCrossFade() {
		if (crossFade == null) {
			crossFade = new Crossfade(attributes.getCrossfadeImageBoderWidth(),
					attributes.getCrossfadeImageBoderHeight());
			crossFade.setY(CROSSFADE_POSY);
		}
		return crossFade;
	}

	public void setImagesBackground(String[] imagesPath) {
		if (this.getComponentIndex(crossFade) == -1) {
			this.addComponent(crossFade);
		}
		crossFade.setImages(imagesPath);
	}

	public void setImagesBackground(Vector images) {
		if (this.getComponentIndex(crossFade) == -1) {	
			this.addComponent(crossFade);
		}
		crossFade.setImages(images);
	}

	public void setCrossfadePosition(int x, int y) {
		// A negative coordinate leaves that axis unchanged, so (-1, 20) moves the crossfade only
		// vertically.
		if (x >=0 && x != crossFade.getX()) {
			crossFade.setX(x);
		} 
		if (y >=0 && y != crossFade.getY()) {
			crossFade.setY(y);
		}
	}

	public void pauseCrossFade(Form componentForm) {
		if (componentForm != null && crossFade != null) {
			crossFade.pauseTransition(componentForm);
		}
	}

	public void startCrossFade(Form componentForm) {
		if (componentForm != null && crossFade != null) {
			crossFade.startTransition(componentForm);
		}
	}

	public void drawWhiteBorder(){
		crossFade.getStyle().setBorder(Border.createLineBorder(3, 0xFFFFFF));
		crossFade.setPreferredSize(new Dimension(attributes.getHeadlineBorderWidth(),
				attributes.getHeadlineBorderHeight()));
		// With the white border the item shrinks to 13 pixels under the crossfade height, 27 less
		// than the constructor's value.
		this.setPreferredSize(new Dimension(attributes.getHeadlineWidth(), 
				attributes.getHeadlineCrossfadeHeight() - 13));
	}

	public void withoutBorder(){
		crossFade.setPreferredSize(new Dimension(attributes.getHeadlineWidth(), attributes.getCrossfadeHeight()));
		this.setPreferredSize(new Dimension(attributes.getHeadlineWidth(), attributes.getHeadlineCrossfadeHeight()));
	}

	public void drawImageBorder() {
		try {
			crossFade.getStyle().setBgImage(Image.createImage(IOUtility.getImageFromRES(ICON_FRAME)));
			// Padding is applied only after the frame image loads; on a read failure the trace is
			// printed and the style is left as it was.
			crossFade.setPadding(13, 10);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public void repaint() {
		super.repaint();
		// The crossfade is repainted explicitly too, including before setImagesBackground has
		// added it as a child.
		crossFade.repaint();
	}
}
