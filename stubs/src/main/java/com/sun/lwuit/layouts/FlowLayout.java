// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

/**
 * Default layout of new Container(): children at their preferred size, left to right, wrapping to
 * a new row when the width is used up. A child never extends below the parent, except in a parent
 * that scrolls vertically.
 */
public class FlowLayout extends Layout {

    public FlowLayout() {
    }

    public void layoutContainer(Container parent) {
        int left = padding(parent, Component.LEFT);
        int top = padding(parent, Component.TOP);
        int right = parent.getWidth() - padding(parent, Component.RIGHT);
        int bottom = parent.getHeight() - padding(parent, Component.BOTTOM);
        boolean clamp = !parent.isScrollableY();
        int x = left;
        int y = top;
        int rowH = 0;
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponentAt(i);
            int ml = margin(c, Component.LEFT);
            int mr = margin(c, Component.RIGHT);
            int mt = margin(c, Component.TOP);
            int mb = margin(c, Component.BOTTOM);
            int w = Math.max(0, Math.min(c.getPreferredW(), right - left - ml - mr));
            if (x > left && x + ml + w + mr > right) {
                x = left;
                y += rowH;
                rowH = 0;
            }
            int h = c.getPreferredH();
            if (clamp) {
                h = Math.max(0, Math.min(h, bottom - y - mt - mb));
            }
            place(c, x + ml, y + mt, w, h);
            x += ml + w + mr;
            rowH = Math.max(rowH, mt + h + mb);
        }
    }

    public Dimension getPreferredSize(Container parent) {
        int padW = padding(parent, Component.LEFT) + padding(parent, Component.RIGHT);
        int padH = padding(parent, Component.TOP) + padding(parent, Component.BOTTOM);
        int avail = parent.getWidth() > 0 ? parent.getWidth() - padW : Integer.MAX_VALUE;
        int x = 0;
        int rowH = 0;
        int maxW = 0;
        int h = 0;
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponentAt(i);
            int[] m = margins(c);
            int cw = c.getPreferredW() + m[0];
            int ch = c.getPreferredH() + m[1];
            if (x > 0 && x + cw > avail) {
                h += rowH;
                x = 0;
                rowH = 0;
            }
            x += cw;
            maxW = Math.max(maxW, x);
            rowH = Math.max(rowH, ch);
        }
        h += rowH;
        return new Dimension(maxW + padW, h + padH);
    }
}
