// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

/**
 * Stacks the children along one axis at their preferred length and stretches them across the
 * other. A child never extends past the end of the parent, except in a parent that scrolls
 * vertically, whose Y axis children keep their full preferred height.
 */
public class BoxLayout extends Layout {
    public static final int X_AXIS = 1;
    public static final int Y_AXIS = 2;

    private final int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }

    public void layoutContainer(Container parent) {
        int left = padding(parent, Component.LEFT);
        int top = padding(parent, Component.TOP);
        int right = parent.getWidth() - padding(parent, Component.RIGHT);
        int bottom = parent.getHeight() - padding(parent, Component.BOTTOM);
        int n = parent.getComponentCount();
        if (axis == X_AXIS) {
            int x = left;
            for (int i = 0; i < n; i++) {
                Component c = parent.getComponentAt(i);
                int ml = margin(c, Component.LEFT);
                int mr = margin(c, Component.RIGHT);
                int mt = margin(c, Component.TOP);
                int mb = margin(c, Component.BOTTOM);
                int w = Math.max(0, Math.min(c.getPreferredW(), right - x - ml - mr));
                place(c, x + ml, top + mt, w, bottom - top - mt - mb);
                x += ml + w + mr;
            }
        } else {
            boolean clamp = !parent.isScrollableY();
            int y = top;
            for (int i = 0; i < n; i++) {
                Component c = parent.getComponentAt(i);
                int ml = margin(c, Component.LEFT);
                int mr = margin(c, Component.RIGHT);
                int mt = margin(c, Component.TOP);
                int mb = margin(c, Component.BOTTOM);
                int h = c.getPreferredH();
                if (clamp) {
                    h = Math.max(0, Math.min(h, bottom - y - mt - mb));
                }
                place(c, left + ml, y + mt, right - left - ml - mr, h);
                y += mt + h + mb;
            }
        }
    }

    public Dimension getPreferredSize(Container parent) {
        int along = 0;
        int across = 0;
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponentAt(i);
            int[] m = margins(c);
            int w = c.getPreferredW() + m[0];
            int h = c.getPreferredH() + m[1];
            if (axis == X_AXIS) {
                along += w;
                across = Math.max(across, h);
            } else {
                along += h;
                across = Math.max(across, w);
            }
        }
        int padW = padding(parent, Component.LEFT) + padding(parent, Component.RIGHT);
        int padH = padding(parent, Component.TOP) + padding(parent, Component.BOTTOM);
        if (axis == X_AXIS) {
            return new Dimension(along + padW, across + padH);
        }
        return new Dimension(across + padW, along + padH);
    }
}
