/*
 * Stand-in for JSR-234 (javax.microedition.amms.control): an effect of a media processor that can
 * be switched on.
 */
package javax.microedition.amms.control;

import javax.microedition.media.Control;

public interface EffectControl extends Control {
    void setEnabled(boolean enable);

    void setEnforced(boolean enforced);
}
