// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.plaf;

/** Outline drawn around a component after its background: none, a rectangle or a round rectangle. */
public class Border {
    private static final int EMPTY = 0;
    private static final int LINE = 1;
    private static final int ROUND = 2;

    private final int type;
    private final int thickness;
    private final int color;
    private final int arcW;
    private final int arcH;

    private Border(int type, int thickness, int color, int arcW, int arcH) {
        this.type = type;
        this.thickness = thickness;
        this.color = color;
        this.arcW = arcW;
        this.arcH = arcH;
    }

    public static Border createEmpty() {
        return new Border(EMPTY, 0, 0, 0, 0);
    }

    public static Border createLineBorder(int thickness, int color) {
        return new Border(LINE, thickness, color, 0, 0);
    }

    public static Border createRoundBorder(int arcW, int arcH, int color) {
        return new Border(ROUND, 1, color, arcW, arcH);
    }

    /** Draws the border inside the rectangle x, y, w, h (called by the stand-in's paint). */
    public void paint(javax.microedition.lcdui.Graphics g, int x, int y, int w, int h) {
        if (type == EMPTY || w <= 0 || h <= 0) {
            return;
        }
        g.setColor(color);
        for (int i = 0; i < thickness && 2 * i < w && 2 * i < h; i++) {
            if (type == LINE) {
                g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
            } else {
                g.drawRoundRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i, arcW, arcH);
            }
        }
    }
}
