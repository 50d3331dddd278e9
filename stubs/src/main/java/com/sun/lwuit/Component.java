// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit;

import com.sun.lwuit.animations.Animation;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.plaf.Style;

/**
 * Base of everything on screen. Bounds are relative to the parent's origin; margins lie outside
 * the bounds and padding inside. paint(Graphics) draws in the parent's coordinates, so a
 * component draws at getX(), getY().
 *
 * The stand-in's own code never calls the members part 002 overrides from constructors or
 * setters; it uses the fields and private helpers instead.
 */
public class Component implements Animation {
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    public static final int CENTER = 4;

    private int x;
    private int y;
    private int width;
    private int height;
    /** Explicit preferred width and height, -1 when not set. */
    int prefW = -1;
    int prefH = -1;
    private final Style unselectedStyle = new Style();
    private Style selectedStyle;
    boolean focusable;
    boolean focused;
    private boolean focusPainted = true;
    boolean enabled = true;
    /** Own scroll offset: a container scrolls its children, a text area its lines. */
    int scrollY;
    Container parent;
    /** True while the component is part of the shown form's tree (between init and deinit). */
    boolean initialized;

    private Dimension cachedPref;
    private int cachedGen = -1;

    public Component() {
    }

    // ----- style -----

    /** The selected style while the component has focus (and focus painting is on), else the unselected one. */
    public Style getStyle() {
        return focused && focusPainted ? selected() : unselectedStyle;
    }

    public Style getSelectedStyle() {
        return selected();
    }

    public Style getUnselectedStyle() {
        return unselectedStyle;
    }

    private Style selected() {
        if (selectedStyle == null) {
            selectedStyle = new Style(unselectedStyle);
        }
        return selectedStyle;
    }

    // ----- bounds -----

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Used by the layouts. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(Dimension d) {
        width = d.getWidth();
        height = d.getHeight();
    }

    public int getAbsoluteX() {
        return parent == null ? x : parent.getAbsoluteX() + x;
    }

    public int getAbsoluteY() {
        return parent == null ? y : parent.getAbsoluteY() + y - parent.scrollY;
    }

    /** True when the absolute point lies inside this component's bounds. */
    public boolean contains(int px, int py) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return px >= ax && px < ax + width && py >= ay && py < ay + height;
    }

    // ----- preferred size -----

    public void setPreferredSize(Dimension d) {
        prefW = d.getWidth();
        prefH = d.getHeight();
    }

    public void setPreferredW(int w) {
        prefW = w;
    }

    public void setPreferredH(int h) {
        prefH = h;
    }

    public Dimension getPreferredSize() {
        return new Dimension(preferredWidth(), preferredHeight());
    }

    public int getPreferredW() {
        return preferredWidth();
    }

    public int getPreferredH() {
        return preferredHeight();
    }

    final int preferredWidth() {
        return prefW >= 0 ? prefW : calculated().getWidth();
    }

    final int preferredHeight() {
        return prefH >= 0 ? prefH : calculated().getHeight();
    }

    /**
     * calcPreferredSize, cached for one size pass: a pass lasts one layout, or one outside
     * preferred size query with everything it asks its children.
     */
    private Dimension calculated() {
        synchronized (Display.LAYOUT_LOCK) {
            boolean outer = !Display.sizePass;
            if (outer) {
                Display.sizePass = true;
                Display.sizeGen++;
            }
            try {
                if (cachedPref == null || cachedGen != Display.sizeGen) {
                    Dimension d = calcPreferredSize();
                    cachedPref = d == null ? new Dimension(0, 0) : new Dimension(d.getWidth(), d.getHeight());
                    cachedGen = Display.sizeGen;
                }
                return cachedPref;
            } finally {
                if (outer) {
                    Display.sizePass = false;
                }
            }
        }
    }

    /** Size this component needs, padding included. */
    protected Dimension calcPreferredSize() {
        Style s = getStyle();
        return new Dimension(s.getPadding(LEFT) + s.getPadding(RIGHT), s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    // ----- focus and state -----

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /** Only sets the flag; Form.setFocused moves the focus. */
    public void setFocus(boolean focus) {
        focused = focus;
    }

    public boolean hasFocus() {
        return focused;
    }

    /** Focuses this component in its form (shown or not), if it is focusable. */
    public void requestFocus() {
        if (focusable) {
            Form f = getComponentForm();
            if (f != null) {
                f.focus(this);
            }
        }
    }

    public void setFocusPainted(boolean painted) {
        focusPainted = painted;
    }

    protected void focusGained() {
    }

    protected void focusLost() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // ----- tree -----

    public Container getParent() {
        return parent;
    }

    /** The form at the root of this component's tree, or null. */
    public Form getComponentForm() {
        Component c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c instanceof Form ? (Form) c : null;
    }

    /** Called when the component joins the tree of the shown form. */
    protected void initComponent() {
    }

    /** Called when the component leaves the tree of the shown form (still attached then). */
    protected void deinitialize() {
    }

    public int getScrollY() {
        return scrollY;
    }

    protected void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    // ----- events -----

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    // ----- painting -----

    /** Asks for the shown form to be painted again. */
    public void repaint() {
        Display.getInstance().requestRepaint();
    }

    public boolean animate() {
        return false;
    }

    /** Draws the component's content; background, border and children are drawn by the stand-in. */
    public void paint(Graphics g) {
    }

    /** Paints this component and its children; g is translated to the parent's origin. */
    void paintComponent(Graphics wrapper) {
        if (width <= 0 || height <= 0) {
            return;
        }
        javax.microedition.lcdui.Graphics g = wrapper.lcd();
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, width, height);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            Style s = getStyle();
            int t = s.getBgTransparency();
            if (t >= 255) {
                g.setColor(s.getBgColor());
                g.fillRect(x, y, width, height);
            } else if (t > 0) {
                Display.fillTranslucent(g, x, y, width, height, (t << 24) | s.getBgColor());
            }
            Image bg = s.getBgImage();
            if (bg != null) {
                g.drawImage(bg.scaledTo(width, height).lcdImage(), x, y, javax.microedition.lcdui.Graphics.TOP
                        | javax.microedition.lcdui.Graphics.LEFT);
            }
            if (s.getBorder() != null) {
                s.getBorder().paint(g, x, y, width, height);
            }
            paint(wrapper);
            paintChildren(wrapper);
        }
        g.setClip(cx, cy, cw, ch);
    }

    void paintChildren(Graphics g) {
    }

    /** Font of the current style, or the default font. */
    Font font() {
        Font f = getStyle().getFont();
        return f == null ? Font.defaultFont() : f;
    }
}
