package com.sonyericsson.fifa.view.components;

import com.sun.lwuit.TextArea;

/**
 * The fifa text area class is used to override the text are behaviour when there is multiple text area 
 * in one screen;
 * since the scroller value is saved in the component itself so every text area will have its own scroller value and
 * handle it individually; 
 * Pressing down when the scroll position no longer changes resets the scroller to the top
 *
 */
public class FifaTextArea extends TextArea {

	/**
	 * The previous position of the marker in the text area. 
	 */
	private int previousY = -1;
	
	
	/**
	 * Method used to reset the scroll value in the text area.
	 */
	public void resetScroll() {
		this.previousY = -1;
		this.setScrollY(0);
		this.repaint();
	}
	

	/* (non-Javadoc)
     * @see com.sun.lwuit.TextArea#keyPressed(int)
     */
    public void keyPressed(int keyCode) {
		// -2 is the down key: once scrolling stops moving, jump back to the top
		if (keyCode == -2) {
			// Resets only when the last down press left the scroll position unchanged and the area
			// is scrolled more than its own height. previousY starts at -1, so the first press
			// never resets. A reset consumes the key.
			if (previousY == getScrollY() && getScrollY() > getHeight()) {
				resetScroll();
				return;
			}
			previousY = getScrollY();
		}
		super.keyPressed(keyCode);
	}
	
	
}
