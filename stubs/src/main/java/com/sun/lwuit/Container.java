// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.FlowLayout;
import com.sun.lwuit.layouts.Layout;

import java.util.Vector;

/**
 * A component holding children in order, placed by a layout (flow layout by default). A container
 * that scrolls vertically is a viewport: its children keep their full height and are shifted by
 * its scroll offset and clipped to its bounds.
 *
 * Every public add and remove works through private helpers, never through another overridable
 * add or remove.
 */
public class Container extends Component {
    private final Vector children = new Vector();
    private Layout layout;
    private boolean scrollableY;

    public Container() {
        layout = new FlowLayout();
    }

    public Container(Layout layout) {
        this.layout = layout == null ? new FlowLayout() : layout;
    }

    // ----- children -----

    public void addComponent(Component cmp) {
        insert(children.size(), null, cmp);
    }

    public void addComponent(int index, Component cmp) {
        insert(index, null, cmp);
    }

    public void addComponent(Object constraint, Component cmp) {
        insert(children.size(), constraint, cmp);
    }

    private void insert(int index, Object constraint, Component cmp) {
        if (cmp == null) {
            return;
        }
        if (cmp.parent != null) {
            cmp.parent.detach(cmp);
        }
        if (index < 0 || index > children.size()) {
            index = children.size();
        }
        children.insertElementAt(cmp, index);
        cmp.parent = this;
        layout.addLayoutComponent(constraint, cmp);
        if (initialized) {
            Form.initTree(cmp);
        }
    }

    public void removeComponent(Component cmp) {
        detach(cmp);
    }

    public void removeAll() {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (i < children.size()) {
                detach((Component) children.elementAt(i));
            }
        }
    }

    private void detach(Component cmp) {
        if (cmp == null || cmp.parent != this) {
            return;
        }
        if (cmp.initialized) {
            Form.deinitTree(cmp);
        }
        children.removeElement(cmp);
        layout.removeLayoutComponent(cmp);
        cmp.parent = null;
    }

    public int getComponentCount() {
        return children.size();
    }

    /** The child at index, or null when the index is out of range. */
    public Component getComponentAt(int index) {
        return child(index);
    }

    private Component child(int index) {
        if (index < 0 || index >= children.size()) {
            return null;
        }
        return (Component) children.elementAt(index);
    }

    /** Index of the child, -1 if it is not a child (or null). */
    public int getComponentIndex(Component cmp) {
        return cmp == null ? -1 : children.indexOf(cmp);
    }

    /** The deepest component containing the absolute point: a child, this container, or null. */
    public Component getComponentAt(int x, int y) {
        if (!contains(x, y)) {
            return null;
        }
        Component c = childAt(x, y);
        if (c == null) {
            return this;
        }
        if (c instanceof Container) {
            Component deeper = ((Container) c).getComponentAt(x, y);
            return deeper != null ? deeper : c;
        }
        return c;
    }

    /** True if cmp is this container or lies in its subtree. */
    public boolean contains(Component cmp) {
        for (Component c = cmp; c != null; c = c.parent) {
            if (c == this) {
                return true;
            }
        }
        return false;
    }

    /** The direct child containing the absolute point, topmost first, or null. */
    Component childAt(int x, int y) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = child(i);
            if (c != null && c.contains(x, y)) {
                return c;
            }
        }
        return null;
    }

    // ----- layout -----

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setScrollable(boolean scrollable) {
        scrollableY = scrollable;
    }

    public void setScrollableY(boolean scrollable) {
        scrollableY = scrollable;
    }

    /** True for a vertical scrolling viewport. */
    public boolean isScrollableY() {
        return scrollableY;
    }

    protected Dimension calcPreferredSize() {
        return layout.getPreferredSize(this);
    }

    /** Lays out the whole tree this container belongs to, at once. */
    public void revalidate() {
        Component root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        if (root instanceof Container) {
            ((Container) root).layoutRoot();
        }
    }

    /**
     * Lays out the tree from this root. A form takes the screen size, another root its preferred
     * size when it has no size yet. Two passes, so text wrapped at the final widths settles.
     */
    void layoutRoot() {
        synchronized (Display.LAYOUT_LOCK) {
            boolean wasPass = Display.sizePass;
            try {
                for (int pass = 0; pass < 2; pass++) {
                    Display.sizePass = true;
                    Display.sizeGen++;
                    if (this instanceof Form) {
                        Display d = Display.getInstance();
                        int w = d.getDisplayWidth();
                        int h = d.getDisplayHeight();
                        setRootSize(w > 0 ? w : preferredWidth(), h > 0 ? h : preferredHeight());
                    } else if (getWidth() <= 0 && getHeight() <= 0) {
                        setRootSize(preferredWidth(), preferredHeight());
                    }
                    layoutTree();
                }
            } finally {
                Display.sizePass = wasPass;
            }
        }
    }

    private void setRootSize(int w, int h) {
        Dimension d = new Dimension(w, h);
        super.setSize(d);
    }

    private void layoutTree() {
        layout.layoutContainer(this);
        clampScroll();
        for (int i = 0; i < children.size(); i++) {
            Component c = child(i);
            if (c instanceof Container) {
                ((Container) c).layoutTree();
            }
        }
    }

    /** Bottom of the laid out children, padding included. */
    int contentHeight() {
        int bottom = 0;
        for (int i = 0; i < children.size(); i++) {
            Component c = child(i);
            if (c != null) {
                bottom = Math.max(bottom, c.getY() + c.getHeight() + c.getStyle().getMargin(BOTTOM));
            }
        }
        return bottom + getStyle().getPadding(BOTTOM);
    }

    void clampScroll() {
        int max = scrollableY ? Math.max(0, contentHeight() - getHeight()) : 0;
        if (scrollY > max) {
            scrollY = max;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
    }

    // ----- events -----

    /** Forwards to the child at the point. */
    public void pointerPressed(int x, int y) {
        Component c = childAt(x, y);
        if (c != null) {
            c.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        Component c = childAt(x, y);
        if (c != null) {
            c.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        Component c = childAt(x, y);
        if (c != null) {
            c.pointerDragged(x, y);
        }
    }

    // ----- painting -----

    void paintChildren(Graphics wrapper) {
        javax.microedition.lcdui.Graphics g = wrapper.lcd();
        int dx = getX();
        int dy = getY() - scrollY;
        g.translate(dx, dy);
        try {
            for (int i = 0; i < children.size(); i++) {
                Component c = child(i);
                if (c != null) {
                    c.paintComponent(wrapper);
                }
            }
        } finally {
            g.translate(-dx, -dy);
        }
    }
}
