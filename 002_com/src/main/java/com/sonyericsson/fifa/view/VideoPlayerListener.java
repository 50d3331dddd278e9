package com.sonyericsson.fifa.view;

public interface VideoPlayerListener {
    /**
     * Called when the video stops or reaches its end.
     */
    public void notifyVideoStopped();
}
