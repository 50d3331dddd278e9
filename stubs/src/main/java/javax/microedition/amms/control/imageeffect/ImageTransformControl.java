/*
 * Stand-in for JSR-234 (javax.microedition.amms.control.imageeffect): scaling of the processed
 * image.
 */
package javax.microedition.amms.control.imageeffect;

import javax.microedition.amms.control.EffectControl;

public interface ImageTransformControl extends EffectControl {
    /** The size of the output image; the stand-in supports rotation 0 only. */
    void setTargetSize(int width, int height, int rotation);
}
