package com.sonyericsson.fifa.services.parser.sax.contentprovider;

import java.util.Vector;

/**
 * Interface to provide the online content list with OnlineContent items.
 */
public interface OnlineContentProvider {

    /**
     * Returns the list of online contents obtained from the feed.
     *
     * @return List of online contents.
     */
    Vector getOnlineContentList();

    /**
     * Sets the last publication date on the handler to parse only new contents in it.
     *
     * @param lastPublicationDate String containing last publish date.
     */
    void setLastPublishDate(String lastPublicationDate);
}
