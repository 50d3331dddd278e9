// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

/**
 * Read-only multi-line text, word wrapped to its width. Its preferred height is rows lines, or
 * every line with grow by content. When the text is taller than the area, UP and DOWN scroll it
 * one line at a time; at either end the key is left to the form, which moves the focus.
 * Focusable by default.
 */
public class TextArea extends Component {
    private String text = "";
    private int rows = 1;
    private int rowsGap = 2;
    private boolean growByContent;
    private int alignment = LEFT;

    /** Two cached wraps (the preferred size and the paint may use different widths). */
    private final String[] wrappedText = new String[2];
    private final int[] wrappedWidth = {-1, -1};
    private final Font[] wrappedFont = new Font[2];
    private final Vector[] wrapped = new Vector[2];
    private int nextSlot;

    public TextArea() {
        focusable = true;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    /** Ignored: the stand-in never edits text. */
    public void setEditable(boolean editable) {
    }

    public void setRows(int rows) {
        this.rows = Math.max(1, rows);
    }

    /** Extra pixels between lines. */
    public void setRowsGap(int gap) {
        rowsGap = gap;
    }

    /** LEFT or CENTER: each wrapped line is placed so. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setGrowByContent(boolean grow) {
        growByContent = grow;
    }

    private int lineHeight() {
        return font().height() + rowsGap;
    }

    /** The text's lines wrapped at width pixels (cached for the last texts, widths and fonts). */
    private synchronized Vector lines(int width) {
        Font f = font();
        String t = text;
        for (int i = 0; i < 2; i++) {
            if (wrapped[i] != null && width == wrappedWidth[i] && f == wrappedFont[i] && t.equals(wrappedText[i])) {
                return wrapped[i];
            }
        }
        Vector v = wrap(t, width, f);
        int slot = nextSlot;
        nextSlot = 1 - slot;
        wrapped[slot] = v;
        wrappedText[slot] = t;
        wrappedWidth[slot] = width;
        wrappedFont[slot] = f;
        return v;
    }

    private static Vector wrap(String t, int width, Font f) {
        Vector out = new Vector();
        int start = 0;
        while (start <= t.length()) {
            int nl = t.indexOf('\n', start);
            String para = nl < 0 ? t.substring(start) : t.substring(start, nl);
            wrapParagraph(para, width, f, out);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        return out;
    }

    private static void wrapParagraph(String p, int width, Font f, Vector out) {
        if (p.length() == 0) {
            out.addElement("");
            return;
        }
        int lineStart = 0;
        int n = p.length();
        while (lineStart < n) {
            int end = lineStart;
            int lastBreak = -1;
            while (end < n && f.substringWidth(p, lineStart, end + 1 - lineStart) <= width) {
                if (p.charAt(end) == ' ') {
                    lastBreak = end;
                }
                end++;
            }
            if (end >= n) {
                out.addElement(p.substring(lineStart));
                return;
            }
            if (p.charAt(end) == ' ') {
                lastBreak = end;
            }
            int cut;
            int next;
            if (lastBreak > lineStart) {
                cut = lastBreak;
                next = lastBreak + 1;
            } else {
                // A word wider than the line is cut where it overflows.
                cut = Math.max(end, lineStart + 1);
                next = cut;
            }
            out.addElement(p.substring(lineStart, cut));
            lineStart = next;
            while (lineStart < n && p.charAt(lineStart) == ' ') {
                lineStart++;
            }
        }
    }

    /** Width the text is wrapped at for the preferred size, before the layout gives a width. */
    private int preferredWrapWidth() {
        Style s = getStyle();
        int w;
        if (prefW >= 0) {
            w = prefW;
        } else if (parent != null && parent.getWidth() > 0) {
            Style ps = parent.getStyle();
            w = parent.getWidth() - ps.getPadding(LEFT) - ps.getPadding(RIGHT) - s.getMargin(LEFT)
                    - s.getMargin(RIGHT);
        } else if (getWidth() > 0) {
            w = getWidth();
        } else {
            w = Display.getInstance().getDisplayWidth();
        }
        return Math.max(1, w - s.getPadding(LEFT) - s.getPadding(RIGHT));
    }

    private int paintWrapWidth() {
        Style s = getStyle();
        return Math.max(1, getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT));
    }

    protected Dimension calcPreferredSize() {
        Style s = getStyle();
        Font f = font();
        Vector v = lines(preferredWrapWidth());
        int widest = 0;
        for (int i = 0; i < v.size(); i++) {
            widest = Math.max(widest, f.stringWidth((String) v.elementAt(i)));
        }
        int n = growByContent ? Math.max(rows, v.size()) : rows;
        return new Dimension(widest + s.getPadding(LEFT) + s.getPadding(RIGHT),
                n * lineHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    /** UP and DOWN scroll the text one line while there is more in that direction. */
    public void keyPressed(int keyCode) {
        Style s = getStyle();
        int lh = lineHeight();
        int content = lines(paintWrapWidth()).size() * lh;
        int view = getHeight() - s.getPadding(TOP) - s.getPadding(BOTTOM);
        if (keyCode == -2 && scrollY + view < content) {
            scrollY = Math.min(scrollY + lh, content - view);
        } else if (keyCode == -1 && scrollY > 0) {
            scrollY = Math.max(0, scrollY - lh);
        }
    }

    public void paint(Graphics graphics) {
        javax.microedition.lcdui.Graphics g = graphics.lcd();
        Style s = getStyle();
        Font f = font();
        int wrapWidth = paintWrapWidth();
        Vector v = lines(wrapWidth);
        int lh = lineHeight();
        int left = getX() + s.getPadding(LEFT);
        int top = getY() + s.getPadding(TOP);
        int innerH = getHeight() - s.getPadding(TOP) - s.getPadding(BOTTOM);
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(getX(), top, getWidth(), innerH);
        g.setFont(f.lcdFont());
        g.setColor(s.getFgColor());
        for (int i = 0; i < v.size(); i++) {
            int ly = top - scrollY + i * lh;
            if (ly + lh < top) {
                continue;
            }
            if (ly > top + innerH) {
                break;
            }
            String line = (String) v.elementAt(i);
            int x = alignment == CENTER ? left + (wrapWidth - f.stringWidth(line)) / 2 : left;
            g.drawString(line, x, ly, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
