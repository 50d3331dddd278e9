/*
 * Wraps an MMAPI Player that plays a video file on a Canvas and tracks progress in currentState.
 * Callers set the size and location, call loadVideo to create and realize the player, then
 * setCanvas to attach the VideoControl, then play. stop, seekVideo and the percentage and time
 * helpers then drive or read the same player. currentState becomes PLAYING, STOPPED or FINISHED
 * only through playerUpdate events, so play and stop first set the in-between values PLAY_PRESSED
 * and STOP_PRESSED. An optional VideoPlayerListener is told when playback stops or reaches the
 * end.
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

/*****************************************************************************
 * This class is responsible for playing the video
 ****************************************************************************/
public class VideoPlayer implements PlayerListener {

    /**
     * The setters store this geometry, but it is applied only inside setCanvas, so it must be set
     * before setCanvas to take effect.
     */
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    /** Constants */
    private static final int VIDEO_OVERLAY_ENABLED = 0x101;
    /**
     * OR-ed with VIDEO_OVERLAY_ENABLED to form the mode passed to initDisplayMode.
     */
    private static final int VIDEO_LANDSCAPE = 0x50;

    /** States */
    public static final int NOT_STARTED = 0;
    public static final int VIDEO_LOADED = 1;
    public static final int VIDEO_CONTROL_SETUP = 2;
    public static final int PLAY_PRESSED = 3;
    public static final int PLAYING = 4;
    public static final int STOP_PRESSED = 5;
    public static final int STOPPED = 6;
    public static final int FINISHED = 7;

    /**
     * Written both by the public methods and by playerUpdate when the player posts events.
     */
    private int currentState = NOT_STARTED;

    private Player player;
    private VideoControl videoControl;
    private VideoPlayerListener videoPlayerListener;

    /***************************************************************************
     * Public Methods
     **************************************************************************/

    public void setDisplayLocation(int locationX, int locationY) {
        this.locationX = locationX;
        this.locationY = locationY;
    }

    public void setDisplaySize(int width, int height)
            throws VideoPlayerException {
        if (width <= 0 && height <= 0) {
            throw new VideoPlayerException(
                    "Parameters given are null or invalid");
        }
        this.width = width;
        this.height = height;
    }

    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    public void loadVideo(String filename) throws VideoPlayerException {
        InputStream inputStream = null;
        try {
            // The content type for createPlayer comes from SystemProperties.getContentType for the
            // file name.
            inputStream = IOUtility.openInputStream(filename);
            player = Manager.createPlayer(inputStream, SystemProperties
                    .getContentType(filename));
            // This object registers as listener before realize, so state events reach
            // playerUpdate.
            player.addPlayerListener(this);
            player.realize();
            // If realize throws, the player is kept but the state stays unchanged; I/O and media
            // errors both become the same VideoPlayerException.
            currentState = VIDEO_LOADED;
        } catch (IOException e) {
            throw new VideoPlayerException("Error on loading the video");
        } catch (MediaException e) {
            throw new VideoPlayerException("Error on loading the video");
        }
    }

    public void setCanvas(Canvas cCanvas)
            throws VideoPlayerException {
        if (cCanvas == null) {
            throw new VideoPlayerException(
                    "Parameters given are null or invalid");
        }
        // Needs an earlier loadVideo; if player is still null, this call throws
        // NullPointerException.
        videoControl = (VideoControl) ((Controllable) player)
                .getControl("VideoControl");
        // If the player offers no VideoControl, the state stays VIDEO_LOADED and play will refuse
        // to start.
        if (videoControl != null) {
            videoControl.initDisplayMode(VIDEO_OVERLAY_ENABLED
                    | VIDEO_LANDSCAPE, cCanvas);

            // If either dimension is zero, which is the default, the control keeps its own display
            // size.
            if (this.width != 0 && this.height != 0) {
                try {
                    videoControl.setDisplaySize(this.width, this.height);
                } catch (MediaException e) {
                    throw new VideoPlayerException("Error on playing the video");
                }
            }
            videoControl.setDisplayLocation(locationX, locationY);
            videoControl.setVisible(true);
            currentState = VIDEO_CONTROL_SETUP;
        }

    }

    public void play() throws VideoPlayerException {
        // Play is allowed only after a successful setCanvas or after playback stopped or finished;
        // calling it again while PLAYING throws.
        if (currentState != VIDEO_CONTROL_SETUP
                && currentState != STOPPED && currentState != FINISHED) {
            throw new VideoPlayerException("Error on playing the video");
        }
        if (player != null) {
            // PLAY_PRESSED marks the request; playerUpdate switches to PLAYING when the STARTED
            // event arrives.
            currentState = PLAY_PRESSED;
            try {
                // A loop count of -1 makes the player repeat the media indefinitely.
                player.setLoopCount(-1);
                player.prefetch();
                player.start();
            } catch (MediaException e) {
                throw new VideoPlayerException("Error on playing the video");
            }
        } else {
            throw new VideoPlayerException("Error on playing the video");
        }
    }

    public void close() {
        // After close the player reference is null, while currentState is left as it was.
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public void stop() throws VideoPlayerException {
        // Outside PLAYING the call does nothing, including while still PLAY_PRESSED.
        if (currentState == PLAYING) {
            if (player == null) {
                throw new VideoPlayerException("Error on stopping the video");
            }
            // STOPPED itself is set only by playerUpdate once the player reports it.
            currentState = STOP_PRESSED;
            try {
                player.stop();
            } catch (Exception e) {
                throw new VideoPlayerException("Error on stopping the video");
            }
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        if (event.equalsIgnoreCase(PlayerListener.STARTED)) {
            currentState = PLAYING;
        } else if (event.equalsIgnoreCase(PlayerListener.STOPPED) ||
                event.equalsIgnoreCase(PlayerListener.END_OF_MEDIA)) {
            // Both events notify the listener, and both resulting states let play start again.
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

    public byte getCurrentPercentage() {
        byte percentage = 0;
        // Only PLAYING and STOPPED read the player; every other state returns 0. For example,
        // 30,000,000 µs into a 120,000,000 µs clip gives 30,000,000 * 100 / 120,000,000 = 25.
        if (currentState == PLAYING || currentState == STOPPED) {
            long currentTime = player.getMediaTime();
            long totalTime = player.getDuration();
            if (currentTime != Player.TIME_UNKNOWN && totalTime != Player.TIME_UNKNOWN) {
                percentage = (byte) (currentTime * 100 / totalTime);
            } else {
                return 0;
            }
        }
        return percentage;
    }

    public void seekVideo(byte percentage) throws VideoPlayerException {
        try {
            // Seeking is silently ignored unless the video is playing.
            if (currentState != VideoPlayer.PLAYING) {
                return;
            }

            long totalTime = player.getDuration();
            if (totalTime != Player.TIME_UNKNOWN) {
                // For example, 50 percent of a 120,000,000 µs duration gives 60,000,000 µs.
                long newCurrentTime = (totalTime * percentage) / 100;
                player.setMediaTime(newCurrentTime);
            }
        } catch (MediaException e) {
            throw new VideoPlayerException("Error on seaking the video");
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getTotalDuration() {
        return timeToString(player.getDuration());
    }

    public String getCurrentTime() {
        return timeToString(player.getMediaTime());
    }

    public String getTimeString(byte percentage) {
        // Scales the duration by the percentage before formatting, as seekVideo does.
        return timeToString(player.getDuration() * percentage / 100);
    }

    /**
     * Translate a video time in microseconds (MediaTime - or duration) to a
     * String in the format MM:SS, rounded to the nearest second, where MM and
     * SS are padded to two digits.
     * Ex: 03:05
     **/
     private String timeToString(long time) {
        // This value is returned unchanged when there is no player or nothing has been loaded.
        String duration = "0:00";
        if (player != null && currentState != NOT_STARTED) {
            int seconds = 0;
            // For 185.6 s the ceiling is 186 and the threshold 185.5, so 186 is kept. For 3.4 s
            // the threshold 3.5 is not reached, so it floors to 3.
            double ceilSeconds = Math.ceil(time / 1E06);
            double halfUpThreshold = ceilSeconds - 0.5;
            double exactSeconds = time / 1E06;

            if (exactSeconds >= halfUpThreshold) {
                seconds = (int) ceilSeconds;
            } else {
                seconds = (int) Math.floor(time / 1E06);
            }

            int minute = 0;
            // For example, 186 s becomes minute 3 and 6 seconds, formatted as "03:06".
            if (seconds > 59) {
                minute = numberOfMinutes(seconds);
                seconds = seconds - (minute * 60);
            }

            String minuteString = minute >= 10 ? String.valueOf(minute)
                    : new StringBuffer("0").append(
                            String.valueOf(minute)).toString();

            String secondsString = seconds >= 10 ? String.valueOf(seconds)
                    : new StringBuffer("0").append(
                            String.valueOf(seconds)).toString();

            duration = new StringBuffer(String.valueOf(minuteString)).append(
                    ":").append(secondsString).toString();
        }
        return duration;
    }

    /**
     * This identifies the number of minutes of given seconds
     * 
     * @param seconds total Seconds
     * @return No of Minutes
     */
    private int numberOfMinutes(long seconds) {
        // Integer division truncates, e.g. 186 / 60 = 3.
        return (int) seconds / 60;
    }

    public int getSourceWidth() throws VideoPlayerException {
        // -1 means no VideoControl is attached yet; any exception from the control is rewrapped.
        int result = -1;
        try {
            if (videoControl != null) {
                result = videoControl.getSourceWidth();
            }
        } catch (Exception e) {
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
        } catch (Exception e) {
            throw new VideoPlayerException("Error on loading the video");
        }
        return result;
    }

    public int getDisplayWidth() throws VideoPlayerException {
        // As with the source size, -1 is returned until setCanvas has attached a VideoControl.
        int result = -1;
        try {
            if (videoControl != null) {
                result = videoControl.getDisplayWidth();
            }
        } catch (Exception e) {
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
        } catch (Exception e) {
            throw new VideoPlayerException("Error on loading the video");
        }
        return result;
    }

    public int getDisplayLocationX() {
        return locationX;
    }

    public int getDisplayLocationY() {
        return locationY;
    }

}
