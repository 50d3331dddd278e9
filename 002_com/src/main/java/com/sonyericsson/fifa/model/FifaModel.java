package com.sonyericsson.fifa.model;

import com.sonyericsson.ams.Application;
import com.sonyericsson.fifa.data.ConfLink;
import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.data.Team;
import com.sonyericsson.fifa.data.feed.Feed;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.datastore.ConfigurationDB;
import com.sonyericsson.fifa.model.gameList.GameList;
import com.sonyericsson.fifa.model.onlineContent.OnlineContentList;
import com.sonyericsson.fifa.model.onlineContent.OnlineContentListListener;
import com.sonyericsson.fifa.model.preloadedContent.PreloadedContentList;
import com.sonyericsson.fifa.model.preloadedContent.PreloadedContentListener;
import com.sonyericsson.fifa.model.teamList.TeamList;
import com.sonyericsson.fifa.model.teamList.TeamListener;
import com.sonyericsson.fifa.model.tournamentTable.TournamentTable;
import com.sonyericsson.fifa.model.tournamentTable.TournamentTableListener;
import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.ConfLinksContentProvider;
import com.sonyericsson.fifa.services.parser.sax.handler.ConflinksHandler;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.FeedFileCleaner;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.view.player.VideoPlayerView;
import com.sonyericsson.fifa.view.player.VideoPlayerViewHB209;
import com.sun.lwuit.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.content.ContentHandler;

import org.xml.sax.helpers.DefaultHandler;

/**
 * The Model is the public interface for the model layer. All the functionality
 * provided by the model is served by this class.
 *
 */
public class FifaModel extends AbstractModel {

    /**
     * The Object of the PreloadedContentList.
     */
    private PreloadedContentList preloadedContentList;

    /**
     * The Constant COUNTRY_CODE_LENGTH.
     */
    private static final int COUNTRY_CODE_LENGTH = 3;

    /**
     * Number of leading preloaded extras that are links, not games. getApplicationIdList and
     * getNumberOfGamesPreloaded skip this many entries from the front. With 5 extras, entries 0
     * and 1 are skipped and entries 2 to 4 are treated as games.
     */
    private static final int NUMBER_OF_LINKS = 2;

	/**
	 * The number of preloaded extras that are not counted as games.
	 */
	private static final int PANINI_GAME = 1;

    /**
     * The parsed conf links.
     */
    private Vector confLinks;

    /**
     * The tournament tab link. Used by the TournamentTable object.
     */
    private String tournamentTabLink = null;

    /**
     * The TournamentTable object containing the latest (known)
     * tournament information.
     */
    private TournamentTable tournamentTable;

    /**
     * The myTeamCode.
     */
    private String myTeamCode;

    /**
     *  The TeamList object.
     */
    private TeamList teamList;

    /**
     * The GameList object.
     */
    private GameList todayGameList;

    /**
     * The NetAuth object.
     */
    private NetAuth netAuth;

    /**
     * The ModelControllerListener.
     */
    private ModelControllerListener listener;

    /**
     * Field initializers run before the constructor body, so the stored configuration is already
     * loaded when the constructor checks it. The setters below re-read it before each write
     * instead of trusting this copy.
     */
    private ConfigurationDB configurationDB = new ConfigurationDB();

    /**
     * May be null. In that case the constructor applies nothing: no team is chosen, no flag is
     * written and networking stays unauthorized.
     */
    private StartupConfiguration startupConfiguration = configurationDB.retrieveConfiguration();

    /**
     * The array of application name.
     */
    private String[] applicationGameName;

    private OnlineContentList onlineContentList;

    /**
     * Only stored here. It is read back through getCallByHomeScreen and is false until set.
     */
    private boolean callByHomeScreen;

    /**
     * The Constructor. Applies the stored startup configuration.
     */
    public FifaModel() {
        // getMyTeamCountryCode must not return null, since its length is read directly. A code of
        // exactly 3 characters selects my team; any other length switches on home network only
        // mode.
        if (startupConfiguration != null) {
            // A stored country code of the expected length selects my team,
            // otherwise home network only mode is switched on
            if (startupConfiguration.getMyTeamCountryCode().length() == COUNTRY_CODE_LENGTH) {
                // setMyTeam also saves the code back to the configuration, so the stored value is
                // rewritten unchanged.
                setMyTeam(startupConfiguration.getMyTeamCountryCode());
            }
            else {
                setHomeNetworkOnlyStatus(true);
            	// The widget is switched on only when the application named footballfanhs is
            	// found.
            	if (IOUtility.getJavaApplication("footballfanhs") != null) {
                	setWidgetStatus(true);
                }
            }
            // This check runs on both branches, so the stored widget flag is always cleared when
            // that application is missing, whatever was stored before.
            if (IOUtility.getJavaApplication("footballfanhs") == null) {
            	setWidgetStatus(false);
            }
            // NetAuth writes the value back, so the stored choice is kept and re-applied here on
            // every start.
            setNetworkingAuthorization(startupConfiguration.getYesNeverAsk());
            // The stored language is mapped to a feeds language by Configuration.
            // setCurrentLanguage then saves the mapped value, replacing the stored one.
            String currentLanguage = Configuration.getInstance().getFeedsLanguage(startupConfiguration.getLanguage());
            setCurrentLanguage(currentLanguage);
        }
    }

    /**
     * Returns whether the home screen widget is enabled.
     */
    public boolean isWidgetActivated() {
    	// Re-read on every call so the answer reflects the last save, including saves made through
    	// the separate ConfigurationDB instances in setMyTeam and NetAuth.
    	startupConfiguration = configurationDB.retrieveConfiguration();
    	return startupConfiguration.isHomescreenEnabled();
    }

    /**
     * Returns whether home network only mode is enabled.
     *
     */
    public boolean isHomeNetworkOnlyActivated() {
    	// Re-read for the same reason as isWidgetActivated.
    	startupConfiguration = configurationDB.retrieveConfiguration();
    	return startupConfiguration.isHomeNetworkOnlyEnabled();
    }


    /**
     * The boolean parameter is used in the model to decide if the widget status is activated/deactivated.
     */
    public void setWidgetStatus(boolean status) {
    	// Read, change one flag, save. Fetching first keeps the other stored settings from being
    	// overwritten by the older copy held in this field.
    	startupConfiguration = configurationDB.retrieveConfiguration();
        startupConfiguration.setHomescreen(status);
        configurationDB.saveConfiguration(startupConfiguration);
    }

    /**
     * Enables or disables home network only mode.
     */
    public void setHomeNetworkOnlyStatus(boolean status) {
    	// Same read, change, save order as setWidgetStatus.
    	startupConfiguration = configurationDB.retrieveConfiguration();
    	startupConfiguration.setHomeNetworkOnly(status);
        configurationDB.saveConfiguration(startupConfiguration);
    }

    /**
     * Initializes or returns the found OnlineContentList.
     * @return OnlineContentList
     */
    private OnlineContentList getOnlineContentList() {
        // Created on first use. Every online content method goes through here, so the list is
        // never null for callers.
        if (onlineContentList == null) {
            onlineContentList = new OnlineContentList();
        }
        return onlineContentList;
    }

    /**
     * Updates online content.
     */
    public void updateOnlineContentList() {
        getOnlineContentList().updateOnlineContentList();
    }

    /**
     * Returns whether the online content list contains elements.
     * @return boolean
     */
    public boolean isOnlineContentListUpdated() {
        // A null enumeration and an empty one both count as not updated.
        Enumeration list = getOnlineContentList().getOnlineContentList();
        if (list != null && list.hasMoreElements()) {
            return true;
        }
        return false;
    }

    /**
     * Adds the content list listener.
     * @param listener listener
     */
    public void setOnlineContentListListener(OnlineContentListListener listener) {
        getOnlineContentList().setContentListListener(listener);
    }
    /**
     * Returns the online content.
     * @param index index number of the online content
     * @return onlineContent
     */
    public OnlineContent getOnlineContent(int index) {
        return getOnlineContentList().getOnlineContent(index);
    }

    /**
     * Returns the enumeration of the online content list.
     * @return OnlineContentList
     */
    public Enumeration getOnlineContentEnumeration() {
        return getOnlineContentList().getOnlineContentList();
    }

    /**
     * Sets the news feed language and stores it in the configuration.
     * @param language the language
     */
    public void setCurrentLanguage(String language) {
        // The team list keeps the feeds language in memory; the configuration keeps it across
        // restarts. Both are set so they agree.
        getTeamList().setFeedsLanguage(language);
        startupConfiguration = configurationDB.retrieveConfiguration();
        startupConfiguration.setLanguage(language);
        configurationDB.saveConfiguration(startupConfiguration);
    }

    /**
     * Initializes or returns the found PreloadedContentList.
     * @return PreloadedContentList
     */
    private PreloadedContentList getPreloadedContentList() {
        // Created on first use, like the other lazily built lists in this class.
        if (preloadedContentList == null) {
            preloadedContentList = new PreloadedContentList();
        }
        return preloadedContentList;
    }
    /**
     * Returns the preloaded content.
     * @param index the index
     * @return PreloadedContent preloaded content
     */
    public PreloadedContent getPreloadedContent(int index) {
        return getPreloadedContentList().getPreloadedContent(index);
    }

    /**
     * Returns the list of preloaded extras.
     * @return Vector instances of {@link PreloadedContent} elements
     */
    public Vector getPreloadedExtras() {
        return getPreloadedContentList().getPreloadedExtras();
    }

    /**
     * Returns the list of videos as a Vector object.
     * @return Vector object containing videos
     */
    public Vector getPreloadedVideos() {
        return getPreloadedContentList().getPreloadedVideos();
    }

    /**
     * Returns the list of pictures as a Vector object.
     * @return Vector object containing pictures
     */
    public Vector getPreloadedPictures() {
        return getPreloadedContentList().getPreloadedPictures();
    }


    /**
     * Updates the preloaded content.
     */
    public void updatePreloadedContent() {
        getPreloadedContentList().updatePreloadedContent();
    }

    /**
     * Returns whether the preloaded content has been updated.
     * @return boolean
     */
    public boolean isPreloadedContentUpdated() {
        return getPreloadedContentList().isPreloadedContentUpdated();
    }

    /**
     * Adds the preloaded content Listener.
     * @param listener listener
     */
    public void addPreloadedContentListener(PreloadedContentListener listener) {
        getPreloadedContentList().addPreloadedContentListener(listener);
    }

    /**
     * Removes the preloaded content listener.
     * @param listener listener
     */
    public void removePreloadedContentListener(PreloadedContentListener listener) {
        getPreloadedContentList().removePreloadedContentListener(listener);
    }

    /**
     * Initializes or returns the found GameLists.
     * @return GameList
     */
    private GameList getTodayGameList() {
        if (todayGameList == null) {
            todayGameList = new GameList();
        }
        return todayGameList;
    }

    /**
     * Returns a Vector object containing not started games.
     * @return Vector
     */
    public Vector getNotStartedGames() {
        return getTodayGameList().getNotStartedGames();
    }
    /**
     * Returns a Vector object containing ongoing games.
     * @return Vector
     */
    public Vector getOngoingGames() {
        return getTodayGameList().getOngoingGames();
    }

    /**
     * Returns a Vector object of finished games.
     * @return Vector
     */
    public Vector getFinishedGames() {
        return getTodayGameList().getFinishedGames();
    }

    /**
     * Initializes or returns the TeamList.
     * @return TeamList
     */
    private TeamList getTeamList() {
        // Created on first use. The constructor may reach this through setMyTeam or
        // setCurrentLanguage before any other caller.
        if (teamList == null) {
            teamList = new TeamList();
        }
        return teamList;
    }

    /**
     * Returns my team.
     * @return Team
     */
    public Team getMyTeam() {
        return getTeam(myTeamCode);
    }

    /**
     * Sets my team.
     * @param teamCode teamCode
     */
    public void setMyTeam(String teamCode) {
        // The code is stored without checking. getMyTeam later returns whatever the team list
        // gives for it, which may be null.
        myTeamCode = teamCode;
        getTeamList().setMyTeam(teamCode);
        // Uses its own ConfigurationDB and a local copy, so the startupConfiguration field is not
        // refreshed here. The getters re-read before using it.
        ConfigurationDB configurationDB = new ConfigurationDB();
        StartupConfiguration startupConfiguration = configurationDB.retrieveConfiguration();
        startupConfiguration.setMyTeamCountryCode(teamCode);
        configurationDB.saveConfiguration(startupConfiguration);
    }

    /**
     * Returns a team.
     * @param teamCode teamCode
     * @return Team
     */
    public Team getTeam(String teamCode) {
        return getTeamList().getTeam(teamCode);
    }
    /**
     * Updates the team data. Update request has no effect if
     * the team update is already ongoing.
     * @param teamCode teamCode
     */
    public void updateTeam(String teamCode) {
        // Unknown team codes are ignored. Old feed file clean-up starts only when an update was
        // actually requested.
        Team team = getTeamList().getTeam(teamCode);
        if (team != null) {
            team.update();
            //We use thread to delete old feed files
            FeedFileCleaner.getInstance().startFeedFilesCleanUp();
        }
    }

    public void initModel() {
    }

    /**
     * Updates the team list. Update request has no effect if
     * the team list update is already ongoing.
     */
    public void updateTeamList() {
        getTeamList().updateTeamList();
    }

    /**
     * Adds a TeamListener.
     * @param teamCode teamCode
     * @param listener This listener
     */
    public void addTeamListener(String teamCode, TeamListener listener) {
        Team team = getTeamList().getTeam(teamCode);
        if (team != null) {
            team.addTeamListener(listener);
        }
    }

    /**
     * Adds model listener.
     * @param listener the listener
     */
    public void addModelControllerListener(ModelControllerListener listener) {
        // Only one controller listener is held. A second call replaces the first, and the same
        // listener is passed on to the team list.
        this.listener = listener;
        getTeamList().setListerner(listener);
    }

    /**
     * Removes a listener.
     */
    public void removeModelControllerListener() {
        // Clears the listener here and in the team list, so conf link results are dropped until a
        // new one is set.
        listener = null;
        getTeamList().removeListener();
    }


    /**
     * Removes a TeamListener.
     * @param teamCode teamCode
     * @param listener This listener
     */
    public void removeTeamListener(String teamCode, TeamListener listener) {
        Team team = getTeamList().getTeam(teamCode);
        if (team != null) {
            team.removeTeamListener(listener);
        }
    }

    /**
     * Returns (and creates if necessary) the TournamentTable.
     * @return TournamentTable
     */
    private TournamentTable getTournamentTable() {
        if (tournamentTable == null) {
            tournamentTable = new TournamentTable();
        }
        return tournamentTable;
    }

    /**
     * Returns the list of the tournament groups as an Vector object.
     * @return Vector
     */
    public Vector getTournamentGroups() {
        return getTournamentTable().getTournamentGroups();
    }

    /**
     * Updates tournament table's data.
     */
    public void updateTournamentContent() {
        getTournamentTable().updateTournamentContent(getTournamentLink());
    }
    /**
    * Returns whether the tournament table's data has been updated.
    */
    public boolean isTournamentUpdated() {
        return getTournamentTable().isTournamentUpdated();
    }
    /**
     * Adds the tournament table listener.
     * @param listener listener
     */
    public void addTournamentTableListener(TournamentTableListener listener) {
        getTournamentTable().addTournamentTableListener(listener);
    }

    /**
     * Removes the tournament table listener.
     * @param listener listener
     */
    public void removeTournamentTableListener(TournamentTableListener listener) {
        getTournamentTable().removeTournamentTableListener(listener);
    }

    /**
     * Returns the group that the given team is part of.
     * @param teamCode teamCode
     * @return String
     */
    public String getGroupByTeamCode(String teamCode) {
        return getTournamentTable().getGroupByTeamCode(teamCode);
    }

    /**
     * Delegates the call to the {@link NetAuth}.
     * @return boolean, true if networking is authorized, false otherwise;
     */
    public boolean isNetworkingAuthorized() {
        return getNetAuth().isNetworkingAuthorized();
    }

    /**
     * Delegates the call to the {@link NetAuth}.
     * @param auth
     *            True if we are authorized to use network, otherwise false
     */
    public void setNetworkingAuthorization(boolean auth) {
        getNetAuth().setNetworkingAuthorization(auth);
    }
    /**
     * Retruns the roaming network authorization status.
     * @return boolean
     */
    public boolean isRoamingAuthorized() {
        return getNetAuth().isRoamingAuthorized();
    }

    /**
     * Authorizes /cancel the authorization of the roaming networks by the user.
     * @param auth
     *            boolean
     */
    public void setRoamingAuthorization(boolean auth) {
        getNetAuth().setRoamingAuthorization(auth);
    }

    /**
     * Returns (and creates if necessary) the NetAuth object.
     * @return NetAuth
     */
    private NetAuth getNetAuth() {
        if (netAuth == null) {
            netAuth = new NetAuth();
        }
        return netAuth;
    }

    /**
     * Returns the tournamnet tab link from the list of conf links.
     * @return String
     */
    private String getTournamentLink() {
        // The link is looked up once and cached; later calls return the cached value even if
        // confLinks changes. Until conf links are parsed this returns null. When several type 1
        // links exist the last one wins, because the loop does not stop at the first match.
        if (tournamentTabLink == null && confLinks != null) {
            for (int i = 0; i < confLinks.size(); i++) {
                ConfLink element = (ConfLink) confLinks.elementAt(i);
                // Type 1 marks the tournament tab link
                if (element.getType() == 1) {
                    tournamentTabLink = element.url;
                }
            }
        }
        return tournamentTabLink;
    }

    /**
     * Parses the conf links file and notifies the listener.
     */
    public void updateConfLinks() {
        // Final so the anonymous listener below can read the parsed links from the handler.
        final ConfLinksContentProvider handler = new ConflinksHandler();

        // Parses the bundled /confLinks.xml resource.
        Parser parser = new SaxParser("/confLinks.xml", (DefaultHandler) handler);
        ParserListener listener = new ParserListener() {

            public void parserFinished() {
                Vector contentList = handler.getParsedConfLinks();

                // If some conf links were parsed
                if (contentList != null && !contentList.isEmpty()) {
                    // When parsing succeeds but yields no links, confLinks keeps its previous
                    // value and the listener is not notified.
                    confLinks = contentList;
                    fireConfLinkReady(ModelListener.SUCCESS);
                }
            }

            public void parserFailed(byte reason) {
                // Cleared on failure, so getTournamentLink can only return a link it has already
                // cached.
                confLinks = null;
                Logger.logError(FifaModel.class, "updateConfLinks failed.");
                Logger.logError(getClass(), "Parser failed, unexpected reason: " + reason);
                // Return failure code
                fireConfLinkReady(ModelListener.INTERNAL_ERROR);
            }
        };

        // The listener is registered before run, so a result reported during run reaches it.
        parser.addParserListener(listener);
        // Run the parser
        parser.run();
    }

    /**
     * Sets the model controller listener.
     * @param fifaModelController  the fifaModelController
     */
    public void setModelControllerListener(ModelControllerListener fifaModelController) {
        this.listener = fifaModelController;
    }

    /**
     * Notifies the listener of the result of the conf links update.
     * @param status Status of the update process
     */
    private void fireConfLinkReady(byte status) {
        // The status is dropped when no controller listener is set.
        if (listener != null) {
            listener.confLinkReady(status);
        }
    }

    /**
     * Updates every team in my team's group, including my own team. getMyTeam must return a team
     * here. Nothing happens until a tournament call has created the table, or when my team is in
     * no known group.
     */
    public void updateGroup() {
        String countryCode = getMyTeam().getTeamCode();
        if (countryCode != null && tournamentTable != null) {
            Group group = tournamentTable.getGroupObjByTeamCode(countryCode);
            if (group != null) {
                Enumeration teams = group.getTeamCodes();
                while (teams.hasMoreElements()) {
                    String teamCode = (String) teams.nextElement();
                    updateTeam(teamCode);
                }
            }
        }
    }

    /**
     * Every code in my team's group is expected to resolve to a team in the team list, since each
     * result is used directly.
     */
    public void stopWriteRMSGroup() {
        String countryCode = getMyTeam().getTeamCode();
        if (countryCode != null && tournamentTable != null) {
            Group group = tournamentTable.getGroupObjByTeamCode(countryCode);
            if (group != null) {
                Enumeration teams = group.getTeamCodes();
                while (teams.hasMoreElements()) {
                    String teamCode = (String) teams.nextElement();
                    Team team = getTeamList().getTeam(teamCode);
                    team.stopUpdatingRMS();
                }
            }
        }
    }

    /**
     * Stays false when no group is found. After the first true, the short-circuit skips
     * isUpdatingRMS for the remaining teams.
     */
    public boolean isUpdatingGroup() {
        boolean isUpdating = false;
        String countryCode = getMyTeam().getTeamCode();
        if (countryCode != null && tournamentTable != null) {
            Group group = tournamentTable.getGroupObjByTeamCode(countryCode);
            if (group != null) {
                Enumeration teams = group.getTeamCodes();
                while (teams.hasMoreElements()) {
                    String teamCode = (String) teams.nextElement();
                    Team team = getTeamList().getTeam(teamCode);
                    isUpdating = isUpdating || team.isUpdatingRMS();
                }
            }
        }
        return isUpdating;
    }

    /**
     * Returns one {@link FeedItem}.
     * The feed item is searched by its title from the latest news
     * of the team. If it is not found, null is returned.
     * @param countryCode teamCode
     * @param itemTitleText The title text of the selected feed item.
     * @return A feed item matching the params or null
     */
    public FeedItem getFeedItem(String countryCode, String itemTitleText) {
        // Stays null when either argument is null, the team is unknown, the team has no latest
        // news, or no title matches.
        FeedItem item = null;
        if (countryCode != null && itemTitleText != null) {
            // Find the team
            Team team = getTeam(countryCode);
            if (team != null) {
                Feed feed = team.getLatestNews();
                if (feed != null) {
                    // Get the item
                    item = feed.getItemByTitle(itemTitleText);
                }
            }
        }
        return item;
    }

    /**
     * Returns the array of application(s) name.
     * @return String[]
     */
    public String[] getApplicationGameName() {
    	// Filled only by getApplicationIdList. It is null until that has run and is replaced by
    	// each call.
    	return applicationGameName;
    }

    /**
     * Returns the array of application(s) id.
     * @return String[]
     */
    public String[] getApplicationIdList() {
    	// posApplication counts installed games kept in the result; position fills
    	// preloadedGameName.
    	int posApplication = 0;
    	int position = 0;

        Vector extras = getPreloadedExtras();

        //Get the list of Java based games.
        ContentHandler[] contentHandler = IOUtility.getGameList();

        // Both arrays are sized for all installed games and share one index per game, so name and
        // id stay paired. Entries past the last kept game stay null.
        String[] applicationIdList = new String[IOUtility.sizeGameList()];
        applicationGameName = new String[IOUtility.sizeGameList()];

        //Get the number of games preloaded (the first two extras are skipped)
        String[] preloadedGameName = new String[extras.size() - NUMBER_OF_LINKS];

        //Copy all the preloaded games into an array.
        for (int i = NUMBER_OF_LINKS; i < extras.size(); i++) {
        	// Needs at least NUMBER_OF_LINKS extras. With 5 extras the array holds the links of
        	// entries 2, 3 and 4.
        	preloadedGameName[position++] = ((PreloadedContent) extras.elementAt(i)).getLink();
        }

        // An installed game whose name equals, ignoring case, any preloaded link is left out, so
        // only games not already among the extras are listed.
        for (int pos = 0; pos < contentHandler.length; pos++) {
        	boolean preloaded = false;

        	for (int j = 0; j < preloadedGameName.length; j++) {
        		if (preloadedGameName[j].equalsIgnoreCase(contentHandler[pos].getAppName())) {
        			preloaded = true;
        			break;
        		}
        	}
        	if (!preloaded) {
        		applicationIdList[posApplication] = contentHandler[pos].getID();
        		applicationGameName[posApplication++] = contentHandler[pos].getAppName();
        	}
        }
        return applicationIdList;
    }

	/**
	 * Gets the main icon application passed by arguments.
	 * It is necessary to discriminate the iconPath in order to separate when string is completed and when does not.
	 * If it is completed will be separated by commas: e.g. icon[0]+", 100, 100".
	 * @return image, The main icon of this application, null if not found.
	 * @param    iconPath    The iconPath passed by arguments.
	 */
	public Image getIconMainApplication(String iconPath, Application application) {
        // Define main application's icon
        Image image = null;
        InputStream inputStream = null;
        int index = -1;
        String mainIconPath = null;

        try {
        	// iconPath must not be null. Only the part before the first comma is the path:
        	// "icon.png, 100, 100" gives "icon.png". A path with no comma is used whole.
        	index = iconPath.indexOf(",");

    		if (index != -1) {
    			mainIconPath = iconPath.substring(0, index);
    		} else {
    			mainIconPath = iconPath;
    		}

    		if (mainIconPath != null) {
    			inputStream = application.getResourceAsStream(mainIconPath);
        	}
        	// A missing resource gives a null stream, so the result is a null image rather than an
        	// exception.
        	if (inputStream != null) {
        		image = Image.createImage(inputStream);
        	}
        } catch (IOException e) {
            // Read errors are printed and reported to the caller as a null image.
            e.printStackTrace();
        }
        return image;
    }

	/**
	 * Get the number of games preloaded, they will be preloaded.
	 * @return int, The number of games preloaded.
	 */
	public int getNumberOfGamesPreloaded() {
    	Vector extras = getPreloadedExtras();
    	// With 5 extras the result is 5 - 2 - 1 = 2. It is negative when fewer than 3 extras
    	// exist.
    	return extras.size() - NUMBER_OF_LINKS - PANINI_GAME;
	}

	/**
	 * Sets if the call to FootballFan was called by HomeScreen.
	 * @param callByHomeScreen
	 */
	public void setCallByHomeScreen(boolean callByHomeScreen) {
		this.callByHomeScreen = callByHomeScreen;
	}

	public boolean getCallByHomeScreen() {
		return callByHomeScreen;
	}

	public void setVideoPlayerHB209(VideoPlayerViewHB209 videoPlayerHB209) {
		// Only stores the reference; closeVideo picks whichever player is set.
		this.videoPlayerHB209 = videoPlayerHB209;
	}

	public void setVideoPlayer(VideoPlayerView videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	public void closeVideo() {
		// Only one player is acted on. The standard player takes precedence when both have been
		// set, and nothing happens when neither is set.
		if (videoPlayer != null) {
			videoPlayer.closeVideo();
		} else if (videoPlayerHB209 != null) {
			videoPlayerHB209.closeVideo();
		}
	}

	private VideoPlayerViewHB209 videoPlayerHB209;
	private VideoPlayerView videoPlayer;


}
