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
    private static final String RECORDSTORE_NAME_FIFA = "_TEAMDATA";

    private String storeName;

    protected String getDBName() {
        return storeName;
    }

    public TeamLatestNewsDB(String teamCode) {
        // The store name is the team code plus "_TEAMDATA".
        storeName = teamCode + RECORDSTORE_NAME_FIFA;
    }

    /**
     * Saves the latest news to a recordStore called XX_TEAMDATA where XX is
     * the team code
     * 
     * @param game
     *            the latest news
     */
    public void saveLatestNews(TeamLatestNews game) {
        // game must not be null, because it is dereferenced here before saving.
        Logger.logInfo(this.getClass(), "saving: " + game.getLastItemPubDateToUse());
        // Overwrites the single record in the shared store. A failed save is not reported to the
        // caller, only to the failure listener.
        save(game,false);
    }

    /**
     * Gets the team's latest news object from the recordstore XX_TEAMDATA
     * where XX is the team code
     * 
     * @return the latest news saved object
     */
    public TeamLatestNews retrieveLatestNews() {

        byte[] data;
        TeamLatestNews game;

        // Null when nothing has been saved. A new object is still returned, loaded from that null
        // data.
        data = retrieve(false);
        game = new TeamLatestNews();
        game.loadFromByteArray(data);
        return game;
    }

}
