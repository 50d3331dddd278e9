// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;

/**
 * Every child stays at the x and y it was given and gets its preferred size; nothing is scaled.
 * The container's preferred size is the size given to the constructor.
 */
public class CoordinateLayout extends Layout {
    private final int width;
    private final int height;

    public CoordinateLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public CoordinateLayout(Dimension size) {
        this(size.getWidth(), size.getHeight());
    }

    public void layoutContainer(Container parent) {
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponentAt(i);
            c.setWidth(c.getPreferredW());
            c.setHeight(c.getPreferredH());
        }
    }

    public Dimension getPreferredSize(Container parent) {
        return new Dimension(width, height);
    }
}
