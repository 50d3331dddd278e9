// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

/**
 * One line of text with an optional icon before it, aligned LEFT, CENTER or RIGHT inside the
 * padding and centred vertically. Not focusable.
 */
public class Label extends Component {
    private String text;
    private Image icon;
    private int alignment = LEFT;
    private int gap = 2;

    public Label() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** null removes the icon. */
    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Space between the icon and the text. */
    public void setGap(int gap) {
        this.gap = gap;
    }

    // Hooks for CheckBox: a mark drawn before the icon and the text.

    int markWidth() {
        return 0;
    }

    int markHeight() {
        return 0;
    }

    void paintMark(javax.microedition.lcdui.Graphics g, int x, int y) {
    }

    private boolean hasText() {
        return text != null && text.length() > 0;
    }

    /** Width and height of mark, icon and text with the gaps between them. */
    private int[] contentSize() {
        Font f = font();
        int w = 0;
        int h = 0;
        int parts = 0;
        if (markWidth() > 0) {
            w += markWidth();
            h = Math.max(h, markHeight());
            parts++;
        }
        if (icon != null) {
            w += icon.getWidth();
            h = Math.max(h, icon.getHeight());
            parts++;
        }
        if (hasText()) {
            w += f.stringWidth(text);
            h = Math.max(h, f.height());
            parts++;
        }
        if (parts > 1) {
            w += (parts - 1) * gap;
        }
        return new int[] {w, h};
    }

    protected Dimension calcPreferredSize() {
        int[] c = contentSize();
        Style s = getStyle();
        return new Dimension(c[0] + s.getPadding(LEFT) + s.getPadding(RIGHT),
                c[1] + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Graphics graphics) {
        javax.microedition.lcdui.Graphics g = graphics.lcd();
        Style s = getStyle();
        int left = getX() + s.getPadding(LEFT);
        int right = getX() + getWidth() - s.getPadding(RIGHT);
        int top = getY() + s.getPadding(TOP);
        int bottom = getY() + getHeight() - s.getPadding(BOTTOM);
        int[] c = contentSize();
        int x;
        if (alignment == CENTER) {
            x = left + (right - left - c[0]) / 2;
        } else if (alignment == RIGHT) {
            x = right - c[0];
        } else {
            x = left;
        }
        int mid = (top + bottom) / 2;
        if (markWidth() > 0) {
            paintMark(g, x, mid - markHeight() / 2);
            x += markWidth() + gap;
        }
        if (icon != null) {
            g.drawImage(icon.lcdImage(), x, mid - icon.getHeight() / 2, javax.microedition.lcdui.Graphics.TOP
                    | javax.microedition.lcdui.Graphics.LEFT);
            x += icon.getWidth() + gap;
        }
        if (hasText()) {
            Font f = font();
            g.setFont(f.lcdFont());
            g.setColor(s.getFgColor());
            g.drawString(text, x, mid - f.height() / 2, javax.microedition.lcdui.Graphics.TOP
                    | javax.microedition.lcdui.Graphics.LEFT);
        }
    }
}
