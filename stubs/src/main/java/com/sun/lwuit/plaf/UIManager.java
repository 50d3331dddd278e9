// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.plaf;

import java.util.Hashtable;

/** Holds named styles and the look and feel. No themes. */
public class UIManager {
    private static UIManager instance;

    private final Hashtable styles = new Hashtable();
    private LookAndFeel lookAndFeel = new DefaultLookAndFeel();

    private UIManager() {
    }

    public static synchronized UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    /** A new style: a copy of the one stored under this id, or a default one. */
    public Style getComponentStyle(String id) {
        Style s = (Style) styles.get(id);
        return s == null ? new Style() : new Style(s);
    }

    public void setComponentStyle(String id, Style style) {
        styles.put(id, new Style(style));
    }

    public void setLookAndFeel(LookAndFeel lookAndFeel) {
        this.lookAndFeel = lookAndFeel;
    }

    public LookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }
}
