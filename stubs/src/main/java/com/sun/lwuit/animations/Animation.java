// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.animations;

import com.sun.lwuit.Graphics;

/** Something a form ticks while it is registered with Form.registerAnimated. */
public interface Animation {
    /** Advances the animation; true asks for a repaint. */
    boolean animate();

    void paint(Graphics g);
}
