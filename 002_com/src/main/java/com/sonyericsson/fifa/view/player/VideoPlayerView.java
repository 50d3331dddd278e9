package com.sonyericsson.fifa.view.player;

import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.VideoPlayer;
import com.sonyericsson.fifa.view.VideoPlayerListener;
import com.sonyericsson.fifa.view.View;
import com.sonyericsson.fifa.view.ViewActionListener;
import com.sonyericsson.fifa.view.action.Action;
import com.sonyericsson.fifa.view.action.BackAction;
import com.sonyericsson.fifa.view.exceptions.VideoPlayerException;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen lcdui canvas that plays one video file through VideoPlayer. It is shown on the
 * lcdui display in place of the LWUIT screen; the right softkey (-7) goes back.
 */
public class VideoPlayerView extends Canvas implements View, VideoPlayerListener {

    private int viewId;
    private VideoPlayer videoPlayer;
    private Vector viewActionListeners = new Vector();

    /** For a subclass that plays through another player. */
    protected VideoPlayerView(int viewId) {
        this.viewId = viewId;
        setFullScreenMode(true);
    }

    public VideoPlayerView(int viewId, Model model) {
        this(viewId);
        videoPlayer = new VideoPlayer();
        videoPlayer.setVideoPlayerListener(this);
        // Lets the model close the video when the home screen asks for something else.
        model.setVideoPlayer(this);
    }

    /**
     * Loads the file, puts the video over the whole canvas and starts playing it.
     */
    public void startVideo(String path) throws IOException, VideoPlayerException {
        videoPlayer.loadVideo(path);
        videoPlayer.setDisplayLocation(0, 0);
        videoPlayer.setDisplaySize(getWidth(), getHeight());
        videoPlayer.setCanvas(this);
        videoPlayer.play();
    }

    /**
     * Stops the video, called when the home screen sends a request to the application.
     */
    public void closeVideo() {
        videoPlayer.close();
    }

    public void show() {
        SystemProperties.getLCDUIDisplay().setCurrent(this);
    }

    /**
     * Leaving the view ends the video. The model keeps the reference: closing again does nothing.
     */
    public void hide() {
        videoPlayer.close();
    }

    /**
     * On resume, a video that pausedNotify stopped plays on from where it stopped. lcdui also calls
     * this when the canvas is first shown; the video is not stopped then, so nothing happens.
     */
    public void showNotify() {
        if (videoPlayer.getCurrentState() == VideoPlayer.STOPPED) {
            try {
                videoPlayer.play();
            } catch (VideoPlayerException e) {
                e.printStackTrace();
            }
        }
    }

    public void pausedNotify() {
        try {
            videoPlayer.stop();
        } catch (VideoPlayerException e) {
            e.printStackTrace();
        }
    }

    public void notifyVideoStopped() {
        repaint();
    }

    public void addViewActionListener(ViewActionListener viewActionListener) {
        if (viewActionListener != null && !viewActionListeners.contains(viewActionListener)) {
            viewActionListeners.addElement(viewActionListener);
        }
    }

    public void removeViewActionListener(ViewActionListener viewActionListener) {
        viewActionListeners.removeElement(viewActionListener);
    }

    public int getViewId() {
        return viewId;
    }

    protected void keyPressed(int keyCode) {
        // -7 is the right softkey (Back)
        if (keyCode == -7) {
            fireViewActionPerformed(new BackAction());
        }
    }

    protected void paint(Graphics g) {
        // Black behind the video.
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Delivers to a copy of the listener list: the controller removes its listener while it
     * handles the action.
     */
    private void fireViewActionPerformed(Action action) {
        ViewActionListener[] listeners;
        synchronized (viewActionListeners) {
            listeners = new ViewActionListener[viewActionListeners.size()];
            viewActionListeners.copyInto(listeners);
        }
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].viewActionPerformed(action);
        }
    }
}
