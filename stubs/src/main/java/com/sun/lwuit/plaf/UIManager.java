// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.plaf;

/** Holds named styles and the look and feel. No themes. */
public class UIManager {
    private static UIManager instance;

    private LookAndFeel lookAndFeel = new DefaultLookAndFeel();

    private UIManager() {
    }

    public static synchronized UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    /** A new default style: the stand-in keeps no named styles (no component reads them). */
    public Style getComponentStyle(String id) {
        return new Style();
    }

    /** Ignored, as getComponentStyle says. */
    public void setComponentStyle(String id, Style style) {
    }

    public void setLookAndFeel(LookAndFeel lookAndFeel) {
        this.lookAndFeel = lookAndFeel;
    }

    public LookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }
}
