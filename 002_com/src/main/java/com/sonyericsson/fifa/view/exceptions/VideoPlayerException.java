package com.sonyericsson.fifa.view.exceptions;

/**
 * Thrown when a video cannot be loaded, shown, played, stopped or sought.
 */
public class VideoPlayerException extends Exception {

    public VideoPlayerException(String message) {
        super(message);
    }
}
