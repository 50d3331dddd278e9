package com.sonyericsson.fifa.data.feed;

/**
 * Listener for the enclosure downloads started by a {@link Feed}.
 */
public interface FeedListener {

    /**
     * An enclosure has been downloaded.
     * @param index position of the item in the feed
     * @param enclosure the enclosure, with its path set
     */
    void enclosureDownloaded(int index, Enclosure enclosure);

    /**
     * An enclosure could not be downloaded.
     * @param index position of the item in the feed
     * @param reason 1 no connection, 2 no disk space, 4 internal error
     */
    void enclosureDownloadFailed(int index, byte reason);
}
