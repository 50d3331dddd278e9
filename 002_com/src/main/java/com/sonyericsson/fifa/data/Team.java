package com.sonyericsson.fifa.data;

import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.Feed;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.data.feed.FeedListener;
import com.sonyericsson.fifa.datastore.FeedDB;
import com.sonyericsson.fifa.datastore.TeamLatestNewsDB;
import com.sonyericsson.fifa.datastore.storeobject.TeamLatestNews;
import com.sonyericsson.fifa.model.AbstractModel;
import com.sonyericsson.fifa.model.teamList.TeamListener;
import com.sonyericsson.fifa.services.parser.Parser;
import com.sonyericsson.fifa.services.parser.ParserListener;
import com.sonyericsson.fifa.services.parser.sax.SaxParser;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider;
import com.sonyericsson.fifa.services.parser.sax.handler.RssHandler;
import com.sonyericsson.fifa.utils.FeedFileCleaner;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;

import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A team's latest news feed. The first fetch is applied at once. Later fetches are held as pending
 * until changeToNewData() merges them in.
 */
public class Team {

    /**
     * Country code of the team represented 
     * by this object.
     */
    private String teamCode;
    
    /**
     * Number of tweets for this team.
     */
    private int numberOfTweets;
    
    /**
     * The feed that represent the latest news for this team.
     */
    private Feed latestNews;
    
    /**
     * A parsed update waiting for changeToNewData(). While it is non-null,
     * isTeamNewsUpdatedWithNewItems() reports true.
     */
    private Feed newLatestNews;
    
    /**
     * The URL for fetching latest news for this team.
     */
    private String feedUrl;
        
    private Vector listeners = new Vector();
    
    /**
     * Last item pub date of the current feed, kept while new items are pending.
     */
    private String tempItemFeedPubDate = null;
    
    /**
     * Item count of the pending update, used to limit thumbnail downloads when it is applied. It
     * is -1 once applied.
     */
    private int numberOfItemsNew;
    
    /**
     * Bit mask of failure reasons already reported in the current update. It is reset at the start
     * of each update, so each reason is reported at most once per update.
     */
    private int reportedFailureReasons = 0;
    
    /*
     * Internal states used for when updating latest news.
     */
    private int INIT_STATE = 0;
    private int UPDATING_TEAM_NEWS = 1;
    private int UPDATED_TEAM_WITH_NEW_ITEMS = 2;
    private int UPDATED_TEAM_WITHOUT_NEW_ITEMS = 3;
        
    /**
     * Only UPDATING_TEAM_NEWS blocks a new update. Both parser callbacks move the state away from
     * it.
     */
    private int currentState = INIT_STATE;
    
    /*
     * Whether or not the model is currently doing a <em>lot</em> of
     * RMS accesses.
     */
    private boolean updatingRMS = false;
        
    /*
     * Cleared by stopUpdatingRMS().
     * Will prevent applying/downloading of data that is not
     * already being done.
     */
    private boolean updateAllowed = true;

    /**
     * Empty constructor.
     */
    public Team() {
        super();
    }
    
    /**
     * Constructor using the all-important URL and code strings.
     * 
     * @param code country code for the team this object represents.
     * @param feedUrl the URL string to used when fetching latest news.
     */
    public Team(String code, String feedUrl) {
        super();
        this.teamCode = code;
        this.feedUrl = feedUrl;
        
        // Restores any stored feed, so hasData() can be true before any download.
        loadData();
    }
    
    private void loadData() {
        TeamLatestNewsDB latestNewsDB = new TeamLatestNewsDB(teamCode);
        TeamLatestNews latestNews = latestNewsDB.retrieveLatestNews();
        // A stored feed is only used when a pub date was saved with it. The saved date replaces
        // the feed's own.
        if(latestNews.getLastItemPubDateToUse() != null) {
            // LastItemPubDate stored
            FeedDB feedDB = new FeedDB(teamCode);
            Feed feed = feedDB.retrieveFeed();
            if (feed != null) {
                feed.setLastItemPubDate(latestNews.getLastItemPubDateToUse());
                setLatestNews(feed);
            }            
        }
    }
    
    public boolean hasData() {
    	if(latestNews != null) {
    		return true;
    	}
    	return false;
    }

    /**
     * Get the current country code.
     * @return the country code string of the team represented by this object.
     */
    public String getTeamCode() {
        return teamCode;
    }
    
    public int getNumberOfTweets()
    {
    	return numberOfTweets;
    }
    
    public void setNumberOfTweets(int numberOfTweets)
    {
    	this.numberOfTweets = numberOfTweets;
    }
    /**
     * Get the current latest news feed.
     * @return latest news feed, encapsulated in a Feed object,
     * or null if it has not yet been set.
     */
    public Feed getLatestNews() {
        return latestNews;
    }

    /**
     * Set a new Feed object representing the latest news.
     * @param latestNews the new latest news feed.
     */
    public void setLatestNews(Feed latestNews) {
        // The first feed is stored as is. A later feed with no items is ignored. Example: the
        // current feed has 25 items and the new one has 5. The last 5 current items are dropped
        // and the other 20 are appended after the new 5, giving 25. If the current feed is not
        // longer than the new one, it is replaced outright. The new feed's item vector is modified
        // in place.
        if(this.latestNews == null) {
            this.latestNews = latestNews;   
        } else {
            if(latestNews.getItems().size() > 0) {
                int newItemCount = latestNews.getItems().size();
                if(this.latestNews.getItems().size() > newItemCount) {
                     // Drop as many of the oldest items as the new feed brings,
                     // then append the remaining old items to the new feed.
                     Vector currentItems = this.latestNews.getItems();
                     for(int i = 0; i < newItemCount; i++) {
                         currentItems.removeElementAt(currentItems.size()-1);
                     }         
                     this.latestNews = latestNews;
                     for(int i=0; i < currentItems.size(); i++) {
                         this.latestNews.getItems().addElement(currentItems.elementAt(i));
                     }                          
                } else {
                    this.latestNews = latestNews;    
                }     
            }            
        }        
    }

    /**
     * Get the current feed url.
     * @return the latest news feed URL string.
     */
    public String getFeedUrl() {
        return feedUrl;
    }

    /**
     * Set the latest news feed URL string.
     * @param feedUrl New feed URL string for latest news.
     */
    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }
    
    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    /**
     * Private method that handles downloading the latest news feed.
     * The news are represented by an Feed object, that will
     * be retrieved using the getLatestNews() method.
     */
    private void updateLatestNews() {
        synchronized (this) {
            reportedFailureReasons = 0;
        }
        final FeedContentProvider handler = new RssHandler();       
        String lastItemPubDateToUse = null;
          
        // Only start when no update is in progress
        if(!isTeamNewsUpdating()) {            
            if(latestNews != null) {
                lastItemPubDateToUse = latestNews.getLastItemPubDate();
                Logger.logInfo(getClass(), "ITEMS SIZE = "+ latestNews.getItems().size());
            }
            
            // The last known item date goes to the handler only when a feed is already held.
            if(lastItemPubDateToUse != null) {
                handler.setLastItemPubDate(lastItemPubDateToUse);
            }
            
            final Parser parser = new SaxParser(getFeedUrl(), (DefaultHandler)handler);
                        
            // Parse at most 25 items
            handler.setItemsToParse(SystemProperties.MAX_NUMBER_FEEDS_ITEMS_TO_PARSER);
            
            // Define what to do when parsing is done
            ParserListener listener = new ParserListener() {
                public void parserFinished() {
                    // A missing parsed feed counts as zero items, and this takes the no-new-items
                    // branch.
                    int itemsSize = handler.getParsedFeed() != null
                            ? handler.getParsedFeed().getItems().size() : 0;
                    if (handler.getParsedFeed() != null && itemsSize > 0) {
                        // On the first fetch there is nothing to merge, so the feed is applied and
                        // stored right away.
                        if (latestNews == null) {
                            setLatestNews(
                                    handler.getParsedFeed());
                            currentState = INIT_STATE;
                            fireTeamUpdateFinished(true);
                            // After stopUpdatingRMS() the feed is still applied, but thumbnails
                            // are not downloaded and nothing is stored.
                            if (updateAllowed) {
                                downloadThumbnails(itemsSize);
                                updatingRMS = true;
                                /*
                                 * Create an TeamLatestNews object with getLastItemPubDate set. 
                                 */
                                TeamLatestNews ln = new TeamLatestNews();
                                ln.setLastItemPubDateToUse(handler.getParsedFeed().getLastItemPubDate());                       
                                TeamLatestNewsDB latestNewsDB = new TeamLatestNewsDB(teamCode);
                                latestNewsDB.saveLatestNews(ln);
                                FeedDB feedDB = new FeedDB(teamCode);
                                feedDB.saveFeed(handler.getParsedFeed());
                                updatingRMS = false;
                            }
                        } else {
                            // Only the first pending update records the old pub date. Later
                            // updates keep it until changeToNewData() clears it.
                            if(tempItemFeedPubDate == null) {
                                tempItemFeedPubDate = getLatestNews().getLastItemPubDate();
                            }
                            numberOfItemsNew = itemsSize;
                            setNewLatestNews(handler.getParsedFeed());
                            currentState = UPDATED_TEAM_WITH_NEW_ITEMS;
                            fireTeamUpdateFinished(true);
                            if (updateAllowed) {
                                // This works on the feed already applied, not on the pending one,
                                // which only takes effect in changeToNewData().
                                downloadThumbnails(25);
                            }
                        }
                    } else {
                        // A state of new items pending from an earlier update is kept if a pub
                        // date was recorded for it. Otherwise the state becomes no new items.
                        if(currentState != UPDATED_TEAM_WITH_NEW_ITEMS
                                || tempItemFeedPubDate == null) {
                        currentState = UPDATED_TEAM_WITHOUT_NEW_ITEMS;
                        }
                        fireTeamUpdateFinished(false);
                        if (updateAllowed) {
                            downloadThumbnails(25);
                        }
                    }
                }
                
                public void parserFailed(byte reason) {
                    if(currentState != UPDATED_TEAM_WITH_NEW_ITEMS
                            || tempItemFeedPubDate == null) {
                    currentState = UPDATED_TEAM_WITHOUT_NEW_ITEMS;
                    }
                    // Parser reason 1 is passed on as 1. Reason 2 and any other reason are
                    // reported as 4.
                    switch(reason){
                    case 1:
                        fireTeamUpdateFailed(TeamListener.NO_CONNECTION_ERROR);
                        break;
                        
                    case 2:
                        fireTeamUpdateFailed(TeamListener.INTERNAL_ERROR);
                        break;

                    default:
                        Logger.logError(Team.class,"updateLatestNews failed.");
                        Logger.logError(getClass(),
                                "Parser failed, unexpected reason: "
                                + reason);
                        fireTeamUpdateFailed(TeamListener.INTERNAL_ERROR);
                        break;
                    }
                }
            };
            
            parser.addParserListener(listener);
            
            // The state is set before the task is queued, so a second update() in the meantime is
            // ignored.
            currentState = UPDATING_TEAM_NEWS;
            AbstractModel.addFeedsParserTask(parser);           
            fireTeamUpdateStarted();
        }       
    }

    public boolean isTeamNewsUpdating() {
        if(currentState == UPDATING_TEAM_NEWS) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isTeamNewsUpdatedWithNewItems() {
        if(newLatestNews!=null) {
            return true;
        } else {
            return false;
        }
    }
        
    /**
     * Save a certain item in the feed, using the position in the 
     * vector to determine which item.
     * 
     * @param index position in the feed, starting with 0.
     */
    private void saveItem(int index) {
        // The index comes from the enclosure callback. elementAt throws if it is outside the
        // current item range.
        FeedItem item = (FeedItem) latestNews.getItems().elementAt(index);
        if(item != null) {
            updatingRMS = true;
            FeedDB feedDB = new FeedDB(teamCode);
            feedDB.saveFeedItem(item);
            updatingRMS = false;
        }       
    }
    
    /**
     * Check whether or not the model is using RMS intensely.
     * @return true if RMS is being used intensely.
     */
    public boolean isUpdatingRMS() {
        return updatingRMS;
    }
    
    /**
     * Stop the model from applying/downloading anything new regarding
     * this team.
     */
    public void stopUpdatingRMS() {
        // Nothing in this class sets the flag back, so the stop lasts for the life of this object.
        updateAllowed = false;
    }
    
    /**
     * Download thumbnails for the enclosures connected to this team.
     */
    private void downloadThumbnails(int numberOfItems) {
        if(latestNews != null) {
            latestNews.addFeedListener(FeedFileCleaner.getInstance());
            latestNews.addFeedListener(new FeedListener() {
                public void enclosureDownloaded(int index, Enclosure thumbnail) {
                    // Inform listeners that a Thumbnail was downloaded
                    fireThumbnailDownloaded(index, thumbnail);  
                    
                    // Save item to RMS
                    saveItem(index);
                }
                
                public void enclosureDownloadFailed(int index, byte reason) {
                    synchronized (this){
                        byte modelReason = 0;
                        
                        // Feed reasons are mapped to model reasons used as bit flags: 1 and 4
                        // become 1, 2 stays 2, and anything else becomes 4.
                        switch(reason) {
                        case 1:
                            modelReason = TeamListener.NO_CONNECTION_ERROR;
                            break;
    
                        case 2:
                            modelReason = TeamListener.NO_DISK_SPACE_ERROR;
                            break;
                            
                        case 4:
                            modelReason = TeamListener.NO_CONNECTION_ERROR;
                            break;
                            
                        default:
                            Logger.logError(getClass(),
                                    "enclosureDownloadFailed, unexpected reason: "+reason);
                            modelReason = TeamListener.INTERNAL_ERROR;
                            break;
                        }
                        // Example: two failures that map to 1 are reported once. A later 2 is
                        // still reported, and the mask becomes 3.
                        if((reportedFailureReasons & modelReason) == 0) {
                            // Reason not already reported
                            fireTeamUpdateFailed(modelReason);
                            reportedFailureReasons = reportedFailureReasons | modelReason;
                        }
                    }

                }
            });
            latestNews.downloadEnclosures(getTeamCode(), numberOfItems);
        }
    }

    /**
     * Null listeners and listeners already registered are ignored.
     */
    public void addTeamListener(TeamListener listener) {
        if(listener!=null) {
            if(!listeners.contains(listener)){
                listeners.addElement(listener);
            }
        }
    }
    
    public void removeTeamListener(TeamListener listener) {
        listeners.removeElement(listener);
    }
    
    public void simulateUpdateFinished() {
        fireTeamUpdateFinished(true);
    }
    
    /**
     * Listeners are called in registration order on the calling thread.
     */
    private void fireTeamUpdateFinished(boolean newItemsAvailable) {
        TeamListener listener;
        
        for(int i = 0; i < listeners.size(); ++i) {
            listener = (TeamListener) listeners.elementAt(i);
            listener.teamUpdateFinished(newItemsAvailable, teamCode);
        }
    }
    
    private void fireTeamUpdateStarted() {
        TeamListener listener;
        
        for(int i = 0; i < listeners.size(); ++i) {
            listener = (TeamListener) listeners.elementAt(i);
            listener.teamUpdateStarted();
        }
    }

    private void fireTeamUpdateFailed(byte reason) {
        TeamListener listener;
        
        for(int i = 0; i < listeners.size(); ++i) {
            listener = (TeamListener) listeners.elementAt(i);
            listener.teamUpdateFailed(reason);
        }
    }

    private void fireThumbnailDownloaded(int index, Enclosure thumbnail) {
        TeamListener listener;
        
        for(int i = 0; i < listeners.size(); ++i) {
            listener = (TeamListener) listeners.elementAt(i);
            listener.thumbnailDownloaded(index, thumbnail);
        }
    }
        
    /**
     * When memory is short, the update is not started and reason 2 is reported instead.
     */
    public void update() {
        if(IOUtility.isMemoryAvailable()) {
            updateLatestNews();
        } else {
            fireTeamUpdateFailed(TeamListener.NO_DISK_SPACE_ERROR);
        }
    }

    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("TeamCode: ").append(teamCode).append(", LatestNewsUrl: ").append(feedUrl);
        return s.toString();
    }
    
    public Feed getNewLatestNews() {
        return newLatestNews;
    }

    public void setNewLatestNews(Feed newLatestNews) {
        this.newLatestNews = newLatestNews;
    }
    
    /**
     * The state is reset even when nothing is pending.
     */
    public void changeToNewData() {
        currentState = INIT_STATE;
        
        if (newLatestNews!=null){
            // The pending feed is merged first, so the merged feed is what gets stored.
            setLatestNews(newLatestNews);
            TeamLatestNews ln = new TeamLatestNews();
            ln.setLastItemPubDateToUse(newLatestNews.getLastItemPubDate());
            TeamLatestNewsDB latestNewsDB = new TeamLatestNewsDB(teamCode);
            latestNewsDB.saveLatestNews(ln);
            FeedDB feedDB = new FeedDB(teamCode);
            feedDB.saveFeed(latestNews);
                                                             
            fireTeamUpdateFinished(true);
            // After the merge, the new items sit at the front, so only that many get thumbnails.
            downloadThumbnails(numberOfItemsNew);
            setNewLatestNews(null);
            tempItemFeedPubDate = null;
            // A value of -1 marks that no pending count is held.
            numberOfItemsNew = -1;
        }
    }
}
