package com.sonyericsson.fifa.services.parser.sax.contentprovider;

import com.sonyericsson.fifa.data.feed.Feed;

/**
 * Interface to provide a news feed parsed from RSS.
 */
public interface FeedContentProvider {

    Feed getParsedFeed();

    /**
     * @param numberOfItems the parse stops after this many items; 0 means no limit
     */
    void setItemsToParse(int numberOfItems);

    String getLastBuildDate();

    /**
     * @return the pub date of the newest item read
     */
    String getLastItemPubDate();

    void setLastBuildDate(String date);

    /**
     * @param date the pub date of the newest item already held; items not newer stop the parse
     */
    void setLastItemPubDate(String date);
}
