package com.sonyericsson.fifa.view.player;

import com.sonyericsson.fifa.model.Model;
import com.sonyericsson.fifa.view.VideoPlayerHB209;
import com.sonyericsson.fifa.view.exceptions.VideoPlayerException;

import java.io.IOException;

/**
 * The video view of the platform 1 phone with a 432-pixel-high display: the same canvas as
 * VideoPlayerView, playing through VideoPlayerHB209.
 */
public class VideoPlayerViewHB209 extends VideoPlayerView {

    private VideoPlayerHB209 videoPlayer = new VideoPlayerHB209();

    public VideoPlayerViewHB209(int viewId, Model model) {
        super(viewId);
        videoPlayer.setVideoPlayerListener(this);
        // Lets the model close the video when the home screen asks for something else.
        model.setVideoPlayerHB209(this);
    }

    public void startVideo(String path) throws IOException, VideoPlayerException {
        videoPlayer.loadVideo(path);
        videoPlayer.setDisplayLocation(0, 0);
        videoPlayer.setDisplaySize(getWidth(), getHeight());
        videoPlayer.setCanvas(this);
        videoPlayer.play();
    }

    public void closeVideo() {
        videoPlayer.close();
    }

    public void hide() {
        videoPlayer.close();
    }

    public void showNotify() {
        if (videoPlayer.getCurrentState() == VideoPlayerHB209.STOPPED) {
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
}
