package com.sonyericsson.fifa.model.teamList;

import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.model.ModelListener;

/**
 * Listener for the news updates of a team.
 */
public interface TeamListener extends ModelListener {

    void teamUpdateStarted();

    /**
     * @param newItemsAvailable true if the update brought items
     * @param teamCode the team that was updated
     */
    void teamUpdateFinished(boolean newItemsAvailable, String teamCode);

    /**
     * @param reason status code of {@link ModelListener}
     */
    void teamUpdateFailed(byte reason);

    /**
     * @param index position of the item in the latest news
     * @param thumbnail the downloaded enclosure
     */
    void thumbnailDownloaded(int index, Enclosure thumbnail);
}
