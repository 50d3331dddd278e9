// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.plaf;

/** Base type of the look and feel kept by UIManager. */
public abstract class LookAndFeel {
    /** Ignored: the stand-in gives no tactile feedback. */
    public void setTactileTouchDuration(int duration) {
    }
}
