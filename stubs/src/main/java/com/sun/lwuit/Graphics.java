// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

/**
 * Drawing surface handed to Component.paint. It wraps the lcdui graphics of the stand-in's screen
 * buffer, already translated to the parent's origin and clipped to the component.
 */
public class Graphics {
    private final javax.microedition.lcdui.Graphics g;

    Graphics(javax.microedition.lcdui.Graphics g) {
        this.g = g;
    }

    javax.microedition.lcdui.Graphics lcd() {
        return g;
    }

    /** Draws the image with its top left corner at x, y; a null image draws nothing. */
    public void drawImage(Image img, int x, int y) {
        if (img != null) {
            g.drawImage(img.lcdImage(), x, y, javax.microedition.lcdui.Graphics.TOP
                    | javax.microedition.lcdui.Graphics.LEFT);
        }
    }
}
