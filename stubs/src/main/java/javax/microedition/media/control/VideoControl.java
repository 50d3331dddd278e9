/*
 * Stand-in for MMAPI's javax.microedition.media.control.VideoControl, which microemu-midp lacks:
 * the members part 002's video players (view/VideoPlayer.java, VideoPlayerHB209.java) call.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    /**
     * Shows the video on the given lcdui Canvas (the phone's players also take a device-specific
     * mode value); returns null.
     */
    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();

    int getDisplayWidth();

    int getDisplayHeight();
}
