package com.sonyericsson.fifa.model;

import com.sonyericsson.ams.Application;
import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.model.onlineContent.OnlineContentListListener;
import com.sonyericsson.fifa.model.preloadedContent.PreloadedContentListener;
import com.sonyericsson.fifa.model.teamList.TeamListener;
import com.sonyericsson.fifa.model.tournamentTable.TournamentTableListener;
import com.sonyericsson.fifa.utils.TaskHandler;
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.fifa.view.player.VideoPlayerViewHB209;
import com.sun.lwuit.Image;

import java.util.Enumeration;
import java.util.Vector;

/**
 * AbstractModel class.
 */
public abstract class AbstractModel implements Model {

    /**
     * The handlers are static, so every model instance shares the same three queues.
     */
    private static ModelTaskHandler enclosureDownloadTaskHandler;

    private static ModelTaskHandler videoDownloadTaskHandler;

    private static ModelTaskHandler feedsParserTaskHandler;

    /**
     * {@inheritDoc} Starts the model tasks.
     */
    public void start() {
        // Each handler is created only on the first start. Later starts reuse the same instance.
        if (enclosureDownloadTaskHandler == null) {
            enclosureDownloadTaskHandler = new ModelTaskHandler();
        }
        enclosureDownloadTaskHandler.start();

        if (videoDownloadTaskHandler == null) {
            videoDownloadTaskHandler = new ModelTaskHandler();
        }
        videoDownloadTaskHandler.start();

        if (feedsParserTaskHandler == null) {
            feedsParserTaskHandler = new ModelTaskHandler();
        }
        feedsParserTaskHandler.start();
    }

    /**
     * Stops the model tasks.
     */
    public void stop() {
        // start must have run first, because otherwise the handlers are null and this throws
        // NullPointerException.
        enclosureDownloadTaskHandler.stop();
        videoDownloadTaskHandler.stop();
        feedsParserTaskHandler.stop();
    }

    /**
     * Adds a new enclosure download task.
     *
     * @param enclosureHandlerTask The task.
     */
    public static void addDownloadEnclosureTask(Runnable enclosureHandlerTask) {
        // Like the other add methods, this needs start to have created the handler first, or it
        // throws NullPointerException.
        enclosureDownloadTaskHandler.addTask(enclosureHandlerTask);
    }

    /**
     * Adds a new video download task.
     *
     * @param videoPlayTask The task.
     */
    public static void addDownloadVideoTask(Runnable videoPlayTask) {
        videoDownloadTaskHandler.addTask(videoPlayTask);
    }

    /**
     * Adds a new feeds parser task.
     *
     * @param feedsParserTask The task.
     */
    public static void addFeedsParserTask(Runnable feedsParserTask) {
        feedsParserTaskHandler.addTask(feedsParserTask);
    }

    public abstract void updateTournamentContent();

    public abstract void updateTeamList();

    public abstract void updateTeam(String teamCode);

    public abstract void updatePreloadedContent();

    public abstract void updateOnlineContentList();

    public abstract void updateGroup();

    public abstract void updateConfLinks();

    /**
     * FifaMIDlet calls this and then polls isUpdatingGroup, so the group write can finish before
     * the application exits.
     */
    public abstract void stopWriteRMSGroup();

    public abstract void setWidgetStatus(boolean status);

    public abstract void setVideoPlayerHB209(VideoPlayerViewHB209 videoPlayerViewHB209);

    public abstract void setVideoPlayer(VideoPlayerView videoPlayerView);

    public abstract void setOnlineContentListListener(OnlineContentListListener listener);

    public abstract void setNetworkingAuthorization(boolean authorization);

    public abstract void setMyTeam(String code);

    public abstract void setHomeNetworkOnlyStatus(boolean status);

    public abstract void setCallByHomeScreen(boolean status);

    public abstract void removeTournamentTableListener(TournamentTableListener listener);

    public abstract void removeTeamListener(String teamCode, TeamListener listener);

    public abstract void removePreloadedContentListener(PreloadedContentListener listener);

    public abstract void removeModelControllerListener();

    public abstract boolean isWidgetActivated();

    public abstract boolean isUpdatingGroup();

    public abstract boolean isTournamentUpdated();

    public abstract boolean isPreloadedContentUpdated();

    public abstract boolean isOnlineContentListUpdated();

    public abstract boolean isNetworkingAuthorized();

    public abstract boolean isHomeNetworkOnlyActivated();

    public abstract Vector getTournamentGroups();

    public abstract Team getTeam(String teamCode);

    public abstract Vector getPreloadedVideos();

    public abstract Vector getPreloadedPictures();

    public abstract Vector getPreloadedExtras();

    public abstract PreloadedContent getPreloadedContent(int codeGame);

    public abstract Enumeration getOnlineContentEnumeration();

    public abstract OnlineContent getOnlineContent(int fiPaNo);

    public abstract Vector getOngoingGames();

    public abstract int getNumberOfGamesPreloaded();

    public abstract Vector getNotStartedGames();

    public abstract Team getMyTeam();

    public abstract Image getIconMainApplication(String appID, Application fafActivity);

    public abstract String getGroupByTeamCode(String teamCode);

    public abstract Vector getFinishedGames();

    public abstract FeedItem getFeedItem(String netLink, String id);

    public abstract boolean getCallByHomeScreen();

    public abstract String[] getApplicationIdList();

    public abstract String[] getApplicationGameName();

    public abstract void closeVideo();

    public abstract void addTournamentTableListener(TournamentTableListener listener);

    public abstract void addTeamListener(String teamCode, TeamListener listener);

    public abstract void addPreloadedContentListener(PreloadedContentListener listener);

    public abstract void addModelControllerListener(ModelControllerListener listener);

    /**
     * Task handler that runs queued Runnable tasks.
     */
    static class ModelTaskHandler extends TaskHandler {

        protected void exec(Object item) {
            Runnable r = (Runnable) item;
            // The task runs directly inside exec, and any exception it throws propagates to the
            // TaskHandler code that called exec.
            r.run();
        }
    }
}
