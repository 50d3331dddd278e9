// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

/** NORTH and SOUTH at their preferred height across the full width, CENTER in what is left. */
public class BorderLayout extends Layout {
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String CENTER = "Center";

    private Component north;
    private Component south;
    private Component center;

    public BorderLayout() {
    }

    public void addLayoutComponent(Object constraint, Component comp) {
        if (NORTH.equals(constraint)) {
            north = comp;
        } else if (SOUTH.equals(constraint)) {
            south = comp;
        } else {
            // Any constraint other than NORTH or SOUTH, null included, makes the component the
            // CENTER one. This stub has no EAST or WEST positions, unlike LWUIT's BorderLayout,
            // which lays out both.
            center = comp;
        }
    }

    public void removeLayoutComponent(Component comp) {
        if (comp == north) {
            north = null;
        }
        if (comp == south) {
            south = null;
        }
        if (comp == center) {
            center = null;
        }
    }

    /** The component if it is still a child of parent, else null. */
    private static Component child(Container parent, Component c) {
        return c != null && c.getParent() == parent ? c : null;
    }

    public void layoutContainer(Container parent) {
        int left = padding(parent, Component.LEFT);
        int top = padding(parent, Component.TOP);
        int right = parent.getWidth() - padding(parent, Component.RIGHT);
        int bottom = parent.getHeight() - padding(parent, Component.BOTTOM);
        Component n = child(parent, north);
        Component s = child(parent, south);
        Component c = child(parent, center);
        if (n != null) {
            int[] m = margins(n);
            int h = Math.max(0, Math.min(n.getPreferredH(), bottom - top - m[1]));
            place(n, left + margin(n, Component.LEFT), top + margin(n, Component.TOP), right - left - m[0], h);
            top += h + m[1];
        }
        if (s != null) {
            int[] m = margins(s);
            int h = Math.max(0, Math.min(s.getPreferredH(), bottom - top - m[1]));
            place(s, left + margin(s, Component.LEFT), bottom - margin(s, Component.BOTTOM) - h,
                    right - left - m[0], h);
            bottom -= h + m[1];
        }
        if (c != null) {
            int[] m = margins(c);
            place(c, left + margin(c, Component.LEFT), top + margin(c, Component.TOP), right - left - m[0],
                    bottom - top - m[1]);
        }
    }

    public Dimension getPreferredSize(Container parent) {
        int w = 0;
        int h = 0;
        Component[] parts = {child(parent, north), child(parent, center), child(parent, south)};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                int[] m = margins(parts[i]);
                w = Math.max(w, parts[i].getPreferredW() + m[0]);
                h += parts[i].getPreferredH() + m[1];
            }
        }
        return new Dimension(w + padding(parent, Component.LEFT) + padding(parent, Component.RIGHT),
                h + padding(parent, Component.TOP) + padding(parent, Component.BOTTOM));
    }
}
