/*
 * Shows a full-screen canvas that loads one startup image when constructed and draws it at the
 * top-left corner.
 */
package com.sonyericsson.fifa.view.tabs;

import com.sonyericsson.fifa.utils.Logger;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StartupView extends Canvas {

	private Image startupImage;

	public StartupView() {
		setFullScreenMode(true);
		try {
			startupImage = Image.createImage("/img_nhd/startup.png");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.logError(getClass(), "Error to read startup image");
		}
	}
	
	protected void paint(Graphics g) {
		// If the image could not be loaded, the field stays null and nothing is drawn.
		if (startupImage != null) {
		g.drawImage(startupImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
