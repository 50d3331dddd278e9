// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.plaf;

import com.sun.lwuit.Image;

/** The look and feel part 002 installs: it only carries the check box images. */
public class DefaultLookAndFeel extends LookAndFeel {
    private Image checked;
    private Image unchecked;

    public DefaultLookAndFeel() {
    }

    public void setCheckBoxImages(Image checked, Image unchecked) {
        this.checked = checked;
        this.unchecked = unchecked;
    }

    /** Image for a check box in the given state, or null (the stand-in then draws a box). */
    public Image getCheckBoxImage(boolean selected) {
        return selected ? checked : unchecked;
    }
}
