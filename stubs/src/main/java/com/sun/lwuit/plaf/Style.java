// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.plaf;

import com.sun.lwuit.Font;
import com.sun.lwuit.Image;

/**
 * Look of one component state: colours, background image, border, font, margin and padding.
 * Side indexes are Component.TOP (0), LEFT (1), BOTTOM (2) and RIGHT (3). The getters are what
 * the stand-in's layout and paint read.
 */
public class Style {
    private int bgColor = 0xffffff;
    /** Foreground default is white: every screen of part 002 has a dark background. */
    private int fgColor = 0xffffff;
    /** 0 means the background colour is not painted. */
    private int bgTransparency = 0;
    private Image bgImage;
    private Border border;
    private Font font;
    private final int[] margin = new int[4];
    private final int[] padding = new int[4];

    public Style() {
    }

    /** A copy of another style. */
    public Style(Style s) {
        bgColor = s.bgColor;
        fgColor = s.fgColor;
        bgTransparency = s.bgTransparency;
        bgImage = s.bgImage;
        border = s.border;
        font = s.font;
        System.arraycopy(s.margin, 0, margin, 0, 4);
        System.arraycopy(s.padding, 0, padding, 0, 4);
    }

    public void setBgColor(int color) {
        bgColor = color & 0xffffff;
    }

    public void setFgColor(int color) {
        fgColor = color & 0xffffff;
    }

    public void setFgColor(int color, boolean override) {
        fgColor = color & 0xffffff;
    }

    /** 0 (not painted) to 255 (opaque). */
    public void setBgTransparency(int transparency) {
        bgTransparency = Math.max(0, Math.min(255, transparency));
    }

    /** Drawn scaled to the component's bounds; null for none. */
    public void setBgImage(Image image) {
        bgImage = image;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /** null selects the default font. */
    public void setFont(Font font) {
        this.font = font;
    }

    public void setMargin(int side, int value) {
        margin[side] = value;
    }

    public void setMargin(int top, int bottom, int left, int right) {
        setSides(margin, top, bottom, left, right);
    }

    public void setPadding(int side, int value) {
        padding[side] = value;
    }

    public void setPadding(int top, int bottom, int left, int right) {
        setSides(padding, top, bottom, left, right);
    }

    private static void setSides(int[] sides, int top, int bottom, int left, int right) {
        sides[0] = top;
        sides[1] = left;
        sides[2] = bottom;
        sides[3] = right;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFgColor() {
        return fgColor;
    }

    public int getBgTransparency() {
        return bgTransparency;
    }

    public Image getBgImage() {
        return bgImage;
    }

    public Border getBorder() {
        return border;
    }

    /** The font set, or null for the default font. */
    public Font getFont() {
        return font;
    }

    public int getMargin(int side) {
        return margin[side];
    }

    public int getPadding(int side) {
        return padding[side];
    }
}
