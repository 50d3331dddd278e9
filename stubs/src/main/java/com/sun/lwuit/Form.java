// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import com.sun.lwuit.animations.Animation;

import java.util.Vector;

/**
 * A plain root container the size of the screen; one form at a time is shown. It has no title,
 * menu bar or scroll bars. It keeps the focused component and moves focus with the UP (-1) and
 * DOWN (-2) keys in tree order.
 */
public class Form extends Container {
    private Component focusedCmp;
    private final Vector animations = new Vector();
    /** Component under the last pointer press and the last y seen, for drag scrolling. */
    private Component pressed;
    private int lastDragY;

    public Form() {
        Display d = Display.getInstance();
        super.setWidth(d.getDisplayWidth());
        super.setHeight(d.getDisplayHeight());
    }

    // ----- showing -----

    /** Makes this form the shown one (again, if it already is); runs on the EDT. */
    public void show() {
        Display.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                showOnEdt();
            }
        });
    }

    private void showOnEdt() {
        Display d = Display.getInstance();
        Form old = d.getCurrent();
        if (old != this) {
            if (old != null) {
                deinitTree(old);
            }
            d.setCurrent(this);
            initTree(this);
        }
        layoutRoot();
        if (focusedCmp == null) {
            Component first = nextFocusable(null, true);
            if (first != null) {
                focus(first);
            }
        }
        d.formShown(this);
    }

    /** Calls initComponent on c and its subtree (parents first). */
    static void initTree(Component c) {
        if (!c.initialized) {
            c.initialized = true;
            c.initComponent();
        }
        if (c instanceof Container) {
            Container ct = (Container) c;
            for (int i = 0; i < ct.getComponentCount(); i++) {
                Component child = ct.getComponentAt(i);
                if (child != null) {
                    initTree(child);
                }
            }
        }
    }

    /** Calls deinitialize on c's subtree and on c (children first), while still attached. */
    static void deinitTree(Component c) {
        if (c instanceof Container) {
            Container ct = (Container) c;
            for (int i = ct.getComponentCount() - 1; i >= 0; i--) {
                Component child = ct.getComponentAt(i);
                if (child != null) {
                    deinitTree(child);
                }
            }
        }
        if (c.initialized) {
            c.initialized = false;
            c.deinitialize();
        }
    }

    /** Called when the screen is shown (MIDlet started or resumed). */
    protected void showNotify() {
    }

    /** Called when the screen is hidden (MIDlet paused or another displayable shown). */
    protected void hideNotify() {
    }

    /** The form never scrolls as a whole. */
    public void setScrollableY(boolean scrollable) {
    }

    public void setScrollable(boolean scrollable) {
    }

    // ----- focus -----

    /** Focuses cmp, even when it is not focusable or not yet in the form. */
    public void setFocused(Component cmp) {
        focus(cmp);
    }

    public Component getFocusedComponent() {
        return focusedCmp;
    }

    /** Moves the focus; the flags change before focusLost and focusGained run. */
    void focus(Component cmp) {
        Component old = focusedCmp;
        if (old == cmp) {
            return;
        }
        focusedCmp = cmp;
        if (old != null) {
            old.focused = false;
        }
        if (cmp != null) {
            cmp.focused = true;
        }
        if (old != null) {
            old.focusLost();
        }
        if (cmp != null) {
            cmp.focusGained();
        }
        Display.getInstance().requestRepaint();
    }

    /** Components of this form in tree order (the form itself excluded). */
    private Vector treeOrder() {
        Vector v = new Vector();
        collect(this, v);
        return v;
    }

    private static void collect(Container c, Vector v) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponentAt(i);
            if (child != null) {
                v.addElement(child);
                if (child instanceof Container) {
                    collect((Container) child, v);
                }
            }
        }
    }

    /** As in LWUIT, also a component laid out past the end of a parent that does not scroll (clipped). */
    private static boolean canTakeFocus(Component c) {
        return c.focusable && c.enabled;
    }

    /** The next (or previous) focusable component after from in tree order; from null starts at the end. */
    private Component nextFocusable(Component from, boolean down) {
        Vector all = treeOrder();
        int n = all.size();
        int at = from == null ? -1 : all.indexOf(from);
        if (down) {
            for (int i = at + 1; i < n; i++) {
                Component c = (Component) all.elementAt(i);
                if (canTakeFocus(c)) {
                    return c;
                }
            }
        } else {
            for (int i = (at < 0 ? n : at) - 1; i >= 0; i--) {
                Component c = (Component) all.elementAt(i);
                if (canTakeFocus(c)) {
                    return c;
                }
            }
        }
        return null;
    }

    // ----- keys -----

    /**
     * Gives the key to the focused component. UP and DOWN then move the focus, unless the
     * component used them itself (it scrolled its text or moved the focus).
     */
    public void keyPressed(int keyCode) {
        Component f = focusedCmp;
        if (f != null && f != this && contains(f)) {
            int before = f.scrollY;
            f.keyPressed(keyCode);
            if (focusedCmp != f || f.scrollY != before) {
                return;
            }
        } else {
            f = null;
        }
        if (keyCode == -1 || keyCode == -2) {
            boolean down = keyCode == -2;
            Component next = nextFocusable(f, down);
            if (next != null) {
                focus(next);
                scrollToVisible(next);
            } else if (f != null) {
                scrollStep(f, down);
            }
        }
    }

    public void keyReleased(int keyCode) {
        Component f = focusedCmp;
        if (f != null && f != this && contains(f)) {
            f.keyReleased(keyCode);
        }
    }

    public void keyRepeated(int keyCode) {
        Component f = focusedCmp;
        if (f != null && f != this && contains(f)) {
            f.keyRepeated(keyCode);
        }
    }

    // ----- scrolling -----

    private static Container scrollableAncestor(Component c) {
        for (Container p = c.parent; p != null; p = p.parent) {
            if (p.isScrollableY()) {
                return p;
            }
        }
        return null;
    }

    /** Scrolls the nearest scrolling ancestor of c so c shows; components of other forms are ignored. */
    public void scrollComponentToVisible(Component c) {
        if (c != null && c != this && contains(c)) {
            layoutRoot();
            scrollToVisible(c);
        }
    }

    private void scrollToVisible(Component c) {
        Container s = scrollableAncestor(c);
        if (s == null) {
            return;
        }
        int top = c.getAbsoluteY() - s.getAbsoluteY() + s.scrollY;
        int bottom = top + c.getHeight();
        if (bottom > s.scrollY + s.getHeight()) {
            s.scrollY = bottom - s.getHeight();
        }
        if (top < s.scrollY) {
            s.scrollY = top;
        }
        s.clampScroll();
        Display.getInstance().requestRepaint();
    }

    /** Scrolls c's viewport by a fifth of its height when no component is left to focus. */
    private void scrollStep(Component c, boolean down) {
        Container s = scrollableAncestor(c);
        if (s != null) {
            int step = Math.max(16, s.getHeight() / 5);
            s.scrollY += down ? step : -step;
            s.clampScroll();
            Display.getInstance().requestRepaint();
        }
    }

    // ----- pointer -----

    /** Focuses the focusable component under the point, then forwards the press to the children. */
    public void pointerPressed(int x, int y) {
        Component c = getComponentAt(x, y);
        pressed = c;
        lastDragY = y;
        Component f = c;
        while (f != null && f != this && !canTakeFocus(f)) {
            f = f.parent;
        }
        if (f != null && f != this) {
            focus(f);
        }
        super.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        pressed = null;
        super.pointerReleased(x, y);
    }

    /** Scrolls the viewport under the press by the distance dragged, then forwards the drag. */
    public void pointerDragged(int x, int y) {
        Component c = pressed != null ? pressed : getComponentAt(x, y);
        if (c != null) {
            Container s = c instanceof Container && ((Container) c).isScrollableY() ? (Container) c
                    : scrollableAncestor(c);
            if (s != null) {
                s.scrollY += lastDragY - y;
                s.clampScroll();
                Display.getInstance().requestRepaint();
            }
        }
        lastDragY = y;
        super.pointerDragged(x, y);
    }

    // ----- animations -----

    public void registerAnimated(Animation a) {
        if (a != null && !animations.contains(a)) {
            animations.addElement(a);
        }
    }

    public void deregisterAnimated(Animation a) {
        animations.removeElement(a);
    }

    /** One tick: animate() on every registered item; true if any asks for a repaint. */
    boolean tickAnimations() {
        boolean repaint = false;
        Object[] items;
        synchronized (animations) {
            items = new Object[animations.size()];
            animations.copyInto(items);
        }
        for (int i = 0; i < items.length; i++) {
            if (((Animation) items[i]).animate()) {
                repaint = true;
            }
        }
        return repaint;
    }
}
