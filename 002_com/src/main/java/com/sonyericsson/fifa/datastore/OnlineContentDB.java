package com.sonyericsson.fifa.datastore;

import com.sonyericsson.fifa.data.OnlineContent;

import java.util.Vector;

/**
 * A DB operation handler used for saving/retrieving online videos
 * <p>
 * This object DB is all together and is not split per country.
 * <p>
 * 
 */
public class OnlineContentDB extends FifaSharedDB {
    /**
     * The DB name for online videos
     */
    private static final String STORE_NAME = "FIFA_ONLINE_CONTENT";

    /**
     * One store shared by all online content, not split per team code.
     */
    protected String getDBName() {
        return STORE_NAME;
    }

    /**
     * Save a list of online videos to DB
     * 
     * @param videos
     *            The video list
     * @return True if successful
     */

    public boolean saveOnlineContentList(Vector videos) {
        boolean successful = false;

        if (videos != null) {
            // A null vector returns false and leaves the store untouched. Otherwise the existing
            // content is replaced and each video gets its record id.
            successful = saveAll(videos, false);
        }
        return successful;
    }

    /**
     * Saves an online video to DB
     * 
     * @param video
     *            The video
     * @return True if the operation is successful
     */

    public boolean saveOnlineContent(OnlineContent video) {
        boolean successful = false;

        if (video != null) {
            // Only updates a video that already has a record id from saveOnlineContentList. A null
            // video returns false.
            successful = saveRecord(video, false);
        }
        return successful;
    }

    /**
     * Retrieves the online videos from the DB
     * 
     * @return A {@link Vector} containing online videos
     */

    public Vector retrieveOnlineContent() {
        byte[] data;

        Vector videos = new Vector();

        // retrieveAll never returns null, so no null check is needed. Videos come back in
        // ascending record id order, which is the order they were saved in.
        Vector records = retrieveAll(false);
        for (int i = 0; i < records.size(); i++) {
            data = (byte[]) records.elementAt(i);
            OnlineContent video = new OnlineContent();
            video.loadFromByteArray(data);
            videos.addElement(video);
        }
        return videos;
    }

    /**
     * Deletes all the online videos
     * 
     * @return True if successful
     */

    public boolean deleteAllRecords() {
        return deleteAll(false);
    }

}
