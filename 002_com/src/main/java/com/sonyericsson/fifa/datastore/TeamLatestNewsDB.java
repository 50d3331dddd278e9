package com.sonyericsson.fifa.datastore;

import com.sonyericsson.fifa.datastore.storeobject.TeamLatestNews;
import com.sonyericsson.fifa.utils.Logger;

/**
 * A DB operation handler for a team latest news
 *
 */
public class TeamLatestNewsDB extends FifaSharedDB {

    /**
     * The suffix of the DB name for storing a team's latest news
     */
    private static final String STORE_NAME_SUFFIX = "_TEAMDATA";

    private String storeName;

    protected String getDBName() {
        return storeName;
    }

    public TeamLatestNewsDB(String teamCode) {
        // The store name is the team code plus "_TEAMDATA".
        storeName = teamCode + STORE_NAME_SUFFIX;
    }

    /**
     * Saves the latest news to a recordStore called XX_TEAMDATA where XX is
     * the team code
     * 
     * @param latestNews
     *            the latest news
     */
    public void saveLatestNews(TeamLatestNews latestNews) {
        // latestNews must not be null, because it is dereferenced here before saving.
        Logger.logInfo(this.getClass(), "saving: " + latestNews.getLastItemPubDateToUse());
        // Overwrites the single record in the shared store. A failed save is not reported to the
        // caller, only to the failure listener.
        save(latestNews,false);
    }

    /**
     * Gets the team's latest news object from the recordstore XX_TEAMDATA
     * where XX is the team code
     * 
     * @return the latest news saved object
     */
    public TeamLatestNews retrieveLatestNews() {

        byte[] data;
        TeamLatestNews latestNews;

        // Null when nothing has been saved. A new object is still returned, loaded from that null
        // data.
        data = retrieve(false);
        latestNews = new TeamLatestNews();
        latestNews.loadFromByteArray(data);
        return latestNews;
    }

}
