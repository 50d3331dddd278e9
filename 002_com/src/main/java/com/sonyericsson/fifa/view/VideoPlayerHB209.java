/*
 * Wraps a Mobile Media API Player so a video file can be loaded, bound to a Canvas, played in a
 * loop, stopped, sought and reported as percentages and mm:ss strings. Callers must go through
 * loadVideo, then setCanvas, then play, and each step advances currentState. play refuses to start
 * unless setCanvas reached VIDEO_CONTROL_SETUP. The player reports back through playerUpdate, the
 * only place where PLAYING, STOPPED and FINISHED are set, and playerUpdate tells the registered
 * VideoPlayerListener when playback stops or ends. Display position and size are only stored when
 * set and are applied to the video control inside setCanvas.
 */
package com.sonyericsson.fifa.view;

import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.exceptions.VideoPlayerException;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public class VideoPlayerHB209 implements PlayerListener{

    /**
     * Applied only inside setCanvas, so changing the location after setCanvas does not move the
     * video already on screen.
     */
    private int locationX;
    private int locationY;
    /**
     * Zero, the default, makes setCanvas skip resizing, so the video control keeps the size
     * initDisplayMode gave it.
     */
    private int width;
    private int height;

    /**
     * Combined with VIDEO_LANDSCAPE by bitwise OR and passed as the display mode argument to
     * initDisplayMode.
     */
    private static final int VIDEO_OVERLAY_ENABLED = 257;

    private static final int VIDEO_LANDSCAPE = 80;

    public static final int NOT_STARTED = 0;
    public static final int VIDEO_LOADED = 1;
    public static final int VIDEO_CONTROL_SETUP = 2;
    public static final int PLAY_PRESSED = 3;
    public static final int PLAYING = 4;
    public static final int STOP_PRESSED = 5;
    public static final int STOPPED = 6;
    public static final int FINISHED = 7;

    /**
     * Written both by the command methods (loaded, control set up, play or stop pressed) and by
     * playerUpdate, which supplies the PLAYING, STOPPED and FINISHED values from player events.
     */
    private int currentState = NOT_STARTED;

    private Player player;
    private VideoControl videoControl;
    private VideoPlayerListener videoPlayerListener;

    public void setDisplayLocation(int locationX, int locationY) {
        this.locationX = locationX;
        this.locationY = locationY;
    }

    /**
     * The pair is accepted when at least one value is positive, and both are stored as given; only
     * a pair with both values at or below zero is rejected. For example (0, 240) is stored, and
     * setCanvas then skips resizing because width is zero.
     */
    public void setDisplaySize(int width, int height) throws VideoPlayerException {
        if ((width > 0) || (height > 0)) {
            this.width = width;
            this.height = height;
        } else {
            throw new VideoPlayerException("Parameters given are null or invalid");
        }
    }

    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    /**
     * The content type comes from the filename through SystemProperties. realize() blocks until
     * the player is realized, and the state moves to VIDEO_LOADED only afterwards, so a failure
     * leaves the previous state in place.
     */
    public void loadVideo(String filename) throws VideoPlayerException {
        InputStream inputStream = null;

        try {
            inputStream = IOUtility.openInputStream(filename);
            player = Manager.createPlayer(inputStream, SystemProperties.
                getContentType(filename));
            // The listener is registered before realize so that every later player event reaches
            // playerUpdate.
            player.addPlayerListener(this);
            player.realize();
            currentState = VIDEO_LOADED;
        } catch (IOException ex) {
            throw new VideoPlayerException("Error on loading the video");
        } catch (MediaException ex) {
            throw new VideoPlayerException("Error on loading the video");
        }
    }

    /**
     * loadVideo must run first, because the player is dereferenced to fetch its VideoControl. If
     * the player offers no VideoControl, nothing is configured and the state stays VIDEO_LOADED,
     * so a following play throws.
     */
    public void setCanvas(Canvas canvas) throws VideoPlayerException {
        if (canvas != null) {
            this.videoControl = (VideoControl) ((Controllable) player).getControl("VideoControl");
            if (videoControl != null) {
                // Device-specific display mode: overlay enabled, landscape
                this.videoControl.initDisplayMode(VIDEO_OVERLAY_ENABLED | VIDEO_LANDSCAPE,
                    canvas);
                // Both dimensions must be non-zero for the stored size to be applied.
                if ((width != 0) && (height != 0)) {
                    try {
                        this.videoControl.setDisplaySize(width, height);
                    } catch (MediaException ex) {
                        throw new VideoPlayerException(
                            "Error on playing the video");
                    }
                }
                // Size, location and visibility are all set before the state moves to
                // VIDEO_CONTROL_SETUP, so play only runs on a fully configured control.
                this.videoControl.setDisplayLocation(locationX, locationY);
                videoControl.setVisible(true);
                currentState = VIDEO_CONTROL_SETUP;
            }
        } else {
            throw new VideoPlayerException("Parameters given are null or invalid");
        }
    }

    /**
     * Accepted only from VIDEO_CONTROL_SETUP, STOPPED or FINISHED; any other state, PLAYING
     * included, throws. The state becomes PLAY_PRESSED before start, and PLAYING arrives later
     * through playerUpdate.
     */
    public void play() throws VideoPlayerException {
        if ((currentState == VIDEO_CONTROL_SETUP) ||
                (currentState == STOPPED) ||
                (currentState == FINISHED)) {
            if (this.player != null) {
                currentState = PLAY_PRESSED;
                try {
                    // A loop count of -1 makes the player repeat the media indefinitely.
                    this.player.setLoopCount(-1);
                    this.player.prefetch();
                    player.start();
                } catch (MediaException ex) {
                    throw new VideoPlayerException("Error on playing the video");
                }
            } else {
                throw new VideoPlayerException("Error on playing the video");
            }
        } else {
            throw new VideoPlayerException("Error on playing the video");
        }
    }

    /**
     * Does nothing unless the state is PLAYING, so a call made during PLAY_PRESSED, before the
     * STARTED event, is silently ignored. Any exception from player.stop, not only MediaException,
     * is rewrapped.
     */
    public void stop() throws VideoPlayerException {
        if (currentState == PLAYING) {
            if (this.player != null) {
                currentState = STOP_PRESSED;
                try {
                    player.stop();
                } catch (Exception ex) {
                    throw new VideoPlayerException(
                        "Error on stopping the video");
                }
            } else {
                throw new VideoPlayerException("Error on stopping the video");
            }
        }
    }

    /**
     * Releases the player and clears the reference, but leaves currentState as it was.
     */
    public void close() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }

    /**
     * Events are compared case-insensitively. Only STARTED, STOPPED and END_OF_MEDIA change the
     * state. The listener is notified for both STOPPED and END_OF_MEDIA, and getCurrentState tells
     * the two apart.
     */
    public void playerUpdate(Player player, String event, Object eventData) {
        if (event.equalsIgnoreCase(PlayerListener.STARTED)) {
            currentState = PLAYING;
        } else if (event.equalsIgnoreCase(PlayerListener.STOPPED) ||
                event.equalsIgnoreCase(PlayerListener.END_OF_MEDIA)) {
            if (event.equalsIgnoreCase(PlayerListener.STOPPED)) {
                currentState = STOPPED;
            } else {
                currentState = FINISHED;
            }
            if (videoPlayerListener != null) {
                videoPlayerListener.notifyVideoStopped();
            }
        }
    }

    /**
     * Returns 0 outside PLAYING and STOPPED, or when either time is unknown. Times are in
     * microseconds: for example 30000000 of 120000000 gives 3000000000 / 120000000 = 25, and the
     * product stays in long arithmetic.
     */
    public byte getCurrentPercentage() {
        byte percentage = 0;
        if ((this.currentState == PLAYING) ||
            (this.currentState == STOPPED)) {
            long currentTime = this.player.getMediaTime();
            long totalTime = this.player.getDuration();

            if ((currentTime != Player.TIME_UNKNOWN) &&
                    (totalTime != Player.TIME_UNKNOWN)) {
                percentage = (byte) ((currentTime * 100) / totalTime);
            } else {
                return 0;
            }
        }
        return percentage;
    }

    /**
     * Ignored unless PLAYING or when the duration is unknown. The product stays in long
     * arithmetic. For example, 50 on a 120000000 µs duration seeks to
     * 60000000 µs.
     */
    public void seekVideo(byte percentage) throws VideoPlayerException {
        try {
            if (this.currentState != PLAYING) {
                return;
            }
            long totalTime = this.player.getDuration();
            if (totalTime != Player.TIME_UNKNOWN) {
                long newCurrentTime = (totalTime * percentage) / 100;
                this.player.setMediaTime(newCurrentTime);
            }
        } catch (MediaException ex) {
            throw new VideoPlayerException("Error on seaking the video");
        }
    }

    public int getCurrentState() {
        return this.currentState;
    }

    /**
     * Formats the remaining time, duration minus media time, rather than the elapsed time. For
     * example 120000000 − 45000000 = 75000000 µs prints 01:15.
     */
    public String getCurrentTime() {
        return (player == null ? timeToString(0) : timeToString(player.getDuration() - player.getMediaTime()));
    }

    /**
     * Turns a percentage of the duration into a time string: 25 of 120000000 µs is 30000000 µs,
     * printed 00:30.
     */
    public String getTimeString(byte percentage) {
        return (player == null ? timeToString(0) : timeToString(player.getDuration() * percentage / 100));
    }

    /**
     * Returns 0:00 when there is no player or nothing has been loaded yet. Otherwise it builds
     * mm:ss with zero-padded two-digit fields, after rounding microseconds half up to whole
     * seconds.
     */
    private String timeToString(long time) {
        String duration = "0:00";
        if ((player != null) && (currentState != VideoPlayerHB209.NOT_STARTED)) {
            int seconds = 0;
            double ceilSeconds = Math.ceil(time / 1000000.0);
            double halfUpThreshold = ceilSeconds - 0.5;
            double exactSeconds = time / 1000000.0;
            // Comparing against ceil − 0.5 rounds half up. 1500000 µs gives 2 seconds and 1400000
            // gives 1. 125600000 µs is 125.6, which is at or above 125.5, so it becomes 126
            // seconds, then 2 minutes 6 seconds, printed 02:06.
            if (exactSeconds >= halfUpThreshold) {
                seconds = (int) ceilSeconds;
            } else {
                seconds = (int) Math.floor(time / 1000000.0);
            }

            int minute = 0;
            // Minutes are not capped, so 100 minutes or more print with three digits.
            if (seconds > 59) {
                minute = this.numberOfMinutes(seconds);
                seconds -= minute * 60;
            }

            String minuteString = minute >= 10 ?
                                   String.valueOf(minute) :
                                   new StringBuffer("0").append(String.valueOf(
                                       minute)).toString();

            String secondsString = seconds >= 10 ?
                                   String.valueOf(seconds) :
                                   new StringBuffer("0").append(String.valueOf(
                                       seconds)).toString();
            duration = new StringBuffer(String.valueOf(minuteString)).append(
                ":").append(secondsString).toString();

        }
        return duration;
    }

    /**
     * Integer division truncates, so 126 seconds gives 2 minutes.
     */
    private int numberOfMinutes(long seconds) {
        return (int) seconds / 60;
    }

    /**
     * Returns -1 until setCanvas has obtained a VideoControl. Any exception from the control is
     * rewrapped as VideoPlayerException.
     */
    public int getSourceWidth() throws VideoPlayerException {
        int result = -1;
        try {
            if (videoControl != null) {
                result = videoControl.getSourceWidth();
            }
        } catch (Exception ex) {
            throw new VideoPlayerException("Error on loading the video");
        }
        return result;
    }

    public int getSourceHeight() throws VideoPlayerException {
        int result = -1;
        try {
            if (videoControl != null) {
                result = videoControl.getSourceHeight();
            }
        } catch (Exception ex) {
            throw new VideoPlayerException("Error on loading the video");
        }
        return result;
    }

    /**
     * Reports the size on screen, which is the size setCanvas applied or the control's own
     * default; returns -1 before a VideoControl exists.
     */
    public int getDisplayWidth() throws VideoPlayerException {
        int result = -1;
        try {
            if (videoControl != null) {
                result = videoControl.getDisplayWidth();
            }
        } catch (Exception ex) {
            throw new VideoPlayerException("Error on loading the video");
        }
        return result;
    }

    public int getDisplayHeight() throws VideoPlayerException {
        int result = -1;
        try {
            if (videoControl != null) {
                result = videoControl.getDisplayHeight();
            }
        } catch (Exception ex) {
            throw new VideoPlayerException("Error on loading the video");
        }
        return result;
    }

    public int getDisplayLocationX() {
        return this.locationX;
    }

    public int getDisplayLocationY() {
        return this.locationY;
    }

}
