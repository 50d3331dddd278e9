// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.layouts;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

/**
 * Places the children of a container. Children get bounds relative to the container; margins are
 * outside a child's bounds and the container's padding is inside its own.
 */
public abstract class Layout {

    /** Sets the bounds of every child of parent, whose own size is already set. */
    public abstract void layoutContainer(Container parent);

    /** Size the children need, including the parent's padding. */
    public abstract Dimension getPreferredSize(Container parent);

    /** Records the constraint given to Container.addComponent(Object, Component). */
    public void addLayoutComponent(Object constraint, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    static int margin(Component c, int side) {
        return c.getStyle().getMargin(side);
    }

    static int padding(Container c, int side) {
        return c.getStyle().getPadding(side);
    }

    static void place(Component c, int x, int y, int w, int h) {
        c.setX(x);
        c.setY(y);
        c.setWidth(Math.max(0, w));
        c.setHeight(Math.max(0, h));
    }

    /** Horizontal and vertical margin sums of a child: {left + right, top + bottom}. */
    static int[] margins(Component c) {
        Style s = c.getStyle();
        return new int[] {s.getMargin(Component.LEFT) + s.getMargin(Component.RIGHT),
                s.getMargin(Component.TOP) + s.getMargin(Component.BOTTOM)};
    }
}
