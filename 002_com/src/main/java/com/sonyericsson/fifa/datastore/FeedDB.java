package com.sonyericsson.fifa.datastore;

import com.sonyericsson.fifa.data.feed.Feed;
import com.sonyericsson.fifa.data.feed.FeedItem;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * A DB operation handler for saving/retrieving a news feed
 * 
 */
public class FeedDB extends FifaSharedDB {

    private String storeName;
    private String teamCode;
    /**
     * Store names are the team code plus this suffix, e.g. "ABC" gives "ABC_NEWS".
     * retrieveTeamsWithFeeds reverses this by stripping the suffix.
     */
    private static final String SUFIX_STORE_NAME = "_NEWS";

    protected String getDBName() {
        return storeName;
    }

    /**
     * Creates a feedDB for the team code
     * 
     * @param teamCode
     *            The FIFA 3 lettter team code
     */
    public FeedDB(String teamCode) {
        this.teamCode = teamCode;
        storeName = teamCode + SUFIX_STORE_NAME;
    }

    /**
     * Saves a feed to the DB
     * 
     * @param feed
     *            The feed
     * @return True if successful
     */
    public boolean saveFeed(Feed feed) {
        // A null feed returns false and leaves the stored records untouched.
        boolean successful = false;
        if (feed != null) {
            successful = true;
            Vector items = feed.getItems();
            for (int i = 0; i < items.size(); i++) {
                FeedItem item = (FeedItem) items.elementAt(i);
                // Every item is stamped with this store's team code before saving, so the stored
                // items always carry the code the store was named for.
                item.setTeamCode(teamCode);
            }
            // saveAll clears the store first. The record ids it assigns are written back to the
            // items, which lets saveFeedItem update them later.
            successful = saveAll(items, false);
        }
        return successful;
    }

    /**
     * Saves a feed item to the DB
     * 
     * @param item
     *            The feed item
     * @return True if successful
     */
    public boolean saveFeedItem(FeedItem item) {
        // Only items that already carry a record id from saveFeed are written. For any other item
        // this returns true without storing anything.
        return saveRecord(item, false);
    }

    /**
     * Retrieves a feed previously saved
     * 
     * @return The news feed
     */
    public Feed retrieveFeed() {
        byte[] data;
        Feed feed = null;

        Vector records = retrieveAll(false);
        
        // only a feed with exactly 25 stored items is returned; otherwise the records are cleared
        if (records != null && records.size() == 25) {
            feed = new Feed();
            for (int i = 0; i < records.size(); i++) {

                data = (byte[]) records.elementAt(i);
                FeedItem item = new FeedItem();
                item.loadFromByteArray(data);
                feed.addItem(item);
            }
        }else{
            deleteAllRecords();
        }

        // Null when the stored item count is not exactly 25.
        return feed;
    }

    /**
     * Deletes all the records previously saved
     * 
     * @return True if successful
     */
    public boolean deleteAllRecords() {
        return deleteAll(false);
    }

    /**
     * Retrieves all teams that have saved feeds (news) on the device
     * 
     * @return A vector of team codes
     */
    public static Vector retrieveTeamsWithFeeds() {
        String teamCode;
        Vector teamCodes;

        // Null when this suite has no record stores. In that case an empty vector is returned.
        String[] recordStores = RecordStore.listRecordStores();
        teamCodes = new Vector();

        if (recordStores != null) {
            for (int i = 0; i < recordStores.length; i++) {
                if (recordStores[i].endsWith(SUFIX_STORE_NAME)) {
                    // Cuts at the first occurrence of the suffix, so "ABC_NEWS" gives "ABC".
                    teamCode = recordStores[i].substring(0, recordStores[i].indexOf(SUFIX_STORE_NAME));
                    teamCodes.addElement(teamCode);
                }
            }
        }
        return teamCodes;

    }

}
