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
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.fifa.view.player.VideoPlayerViewHB209;
import com.sun.lwuit.Image;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the public interface of the model layer. All the functionality
 * provided by the model is served by this interface.
 *
 */
public interface Model {

    /**
     * Returns whether the home screen widget is enabled.
     */
	public boolean isWidgetActivated();

	/**
	 * Returns whether home network only mode is enabled.
	 *
	 */
	public boolean isHomeNetworkOnlyActivated();

    /**
     * The boolean parameter is used in the model to decide if the widget status is activated/deactivated.
     */
    public void setWidgetStatus(boolean status);

    /**
     * Enables or disables home network only mode.
     */
    public void setHomeNetworkOnlyStatus(boolean status);

    /**
     * Updates online content.
     */
    public void updateOnlineContentList();

    /**
     * Returns whether the online content list contains elements.
     * @return boolean
     */
    public boolean isOnlineContentListUpdated();

    /**
     * Adds the content list listener.
     */
    public void setOnlineContentListListener(OnlineContentListListener listener);

    /**
     * Returns the online content.
     * @param index index number of the online content
     * @return onlineContent
     */
    public OnlineContent getOnlineContent(int index);
    /**
     * Returns the enumeration of the online content list.
     * @return OnlineContentList
     */
    public Enumeration getOnlineContentEnumeration();

    /**
     * Returns the preloaded content.
     * @param index the index
     * @return PreloadedContent preloaded content
     */
    public PreloadedContent getPreloadedContent(int index);

    /**
     * Returns the list of videos as a Vector object.
     * @return Vector object containing videos
     */
    public Vector getPreloadedVideos();

    /**
     * Returns the list of preloaded extras.
     * @return Vector object containing extras
     */
    public Vector getPreloadedExtras();

    /**
     * Returns the list of pictures as a Vector object.
     * @return Vector object containing pictures
     */
    public Vector getPreloadedPictures();

    /**
     * Updates the preloaded content.
     */
    public void updatePreloadedContent();

    /**
     * Returns whether the preloaded content has been updated.
     * @return boolean
     */
    public boolean isPreloadedContentUpdated();

    /**
     * Adds the preloaded content Listener.
     * @param listener listener
     */
    public void addPreloadedContentListener(PreloadedContentListener listener);

    /**
     * Removes the preloaded content listener.
     * @param listener listener
     */
    public void removePreloadedContentListener(PreloadedContentListener listener);

    /**
     * Returns the list of the tournament groups as a Vector of Group objects.
     * @return Vector
     */
    public Vector getTournamentGroups();

    /**
     * Updates tournament table's data.
     */
    public void updateTournamentContent();

    /**
     * Returns whether the tournament table's data has been updated.
     */
    public boolean isTournamentUpdated();

    /**
     * Adds the tournament table listener.
     * @param listener listener
     */
    public void addTournamentTableListener(TournamentTableListener listener);

    /**
     * Removes the tournament table listener.
     * @param listener listener
     */
    public void removeTournamentTableListener(TournamentTableListener listener);

    /**
     * Returns my team.
     * @return Team
     */
    public Team getMyTeam();

    /**
     * Sets my team.
     * @param teamCode teamCode
     */
    public void setMyTeam(String teamCode);

    /**
     * Returns a team.
     * @param teamCode teamCode
     * @return Team
     */
    public Team getTeam(String teamCode);

    /**
     * Updates the team data. Update request has no effect if
     * the team update is already ongoing.
     * @param teamCode teamCode
     */
    public void updateTeam(String teamCode);

    /**
     * Updates the team list. Update request has no effect if
     * the team list update is already ongoing.
     */
    public void updateTeamList();

    /**
     * Updates conf links, such as links to tournament tab files.
     */
    public void updateConfLinks();

    /**
     * Adds the model listener.
     * @param listener ModelControllerListener
     */
    public void addModelControllerListener(ModelControllerListener listener);

    /**
     * Removes the model listener.
     */
    public void removeModelControllerListener();

    /**
     * Adds a TeamListener.
     * @param teamCode teamCode
     * @param listener This listener
     */
    public void addTeamListener(String teamCode, TeamListener listener);

    /**
     * Removes a TeamListener.
     * @param teamCode teamCode
     * @param listener This listener
     */
    public void removeTeamListener(String teamCode, TeamListener listener);

    /**
     * Returns a Vector object containing not started games.
     * @return Vector
     */
    public Vector getNotStartedGames();

    /**
     * Returns a Vector object containing ongoing games.
     * @return Vector
     */
    public Vector getOngoingGames();

    /**
     * Returns a Vector object of finished games.
     * @return Vector
     */
    public Vector getFinishedGames();

    /**
     * Starts the model.
     */
    public void start();

    /**
     * Stops the model.
     */
    public void stop();

    /**
     * Returns the group that the given team is part of.
     * @param teamCode teamCode
     * @return String
     */
    public abstract String getGroupByTeamCode(String teamCode);

    /**
     * Returns the user Authorization status.
     * @return boolean
     */
    public boolean isNetworkingAuthorized();

    /**
     * Authorizes /cancel the authorization of the networks by the user.
     * @param auth
     *            boolean
     */
    public void setNetworkingAuthorization(boolean auth);

    /**
     * Returns one {@link FeedItem}.
     * The feed item is searched by its title from the latest news
     * of the team. If it is not found, null is returned.
     * @param countryCode teamCode
     * @param itemTitleText The title text of the selected feed item.
     * @return A feed item matching the params or null
     */
    public FeedItem getFeedItem(String countryCode, String itemTitleText);

    /**
     * Updates the group to which my country belongs to.
     */
    public void updateGroup();

    /**
     * True if one of the teams group is still updating
     * @return True if updating, otherwise false
     */
    public boolean isUpdatingGroup();

    /**
     * Stops writing of teams in group RMS .
     * FifaMIDlet calls this and then polls isUpdatingGroup, so the group write can finish before
     * the application exits.
     */
    public void stopWriteRMSGroup();

	/**
	 * Gets the main icon application passed by arguments.
	 * It is necessary to discriminate the iconPath in order to separate when string is completed and when does not.
	 * If it is completed will be separated by commas: e.g. icon[0]+", 100, 100".
	 * @return The main icon of this application, null if not found.
	 * @param iconPath The iconPath passed by arguments.
	 */
	public Image getIconMainApplication(String iconPath, Application application);

    /**
	 * Returns the array of application(s) name.
	 * @return String[]
	 */
	public String[] getApplicationGameName();

	/**
	 * Returns the array of application(s) id.
	 * @return String[]
	 */
	public String[] getApplicationIdList();

	/**
	 * Get the number of games preloaded, they will be preloaded.
	 * @return int, The number of games preloaded.
	 */
	public int getNumberOfGamesPreloaded();

	/**
	 * Sets if the call to FootballFan was called by HomeScreen.
	 * @param callByHomeScreen
	 */
	public void setCallByHomeScreen(boolean callByHomeScreen);

	/**
	 * Returns the value last passed to setCallByHomeScreen. It is false when the setter has never
	 * been called, so callers can treat false as a normal start.
	 */
	public boolean getCallByHomeScreen();

	/**
	 * Registers the HB209 player so closeVideo can reach it later. The reference is kept until
	 * replaced. A null argument is stored as is, so the model no longer holds an HB209 player.
	 */
	public void setVideoPlayerHB209(VideoPlayerViewHB209 videoPlayerHB209);

	/**
	 * Registers the standard player for closeVideo. While this reference is set, closeVideo acts
	 * on it and ignores any HB209 player that was also registered.
	 */
	public void setVideoPlayer(VideoPlayerView videoPlayer);

	/**
	 * Turns the lights off on one registered player, for a close requested from the home screen.
	 * The standard player is preferred when both are registered. No player is touched when neither
	 * has been registered, so the call is harmless before playback starts.
	 */
	public void closeVideo();
}
