package com.sonyericsson.fifa.view.action;

import com.sonyericsson.fifa.data.feed.FeedItem;

/**
 * Represents an action to share a feed item.
 */
public class ShareAction implements Action {
	/**
	 * Keeps the reference passed to the constructor, and a null item is not rejected.
	 */
	private FeedItem item = null;

	/**
	 * Creates a ShareAction for the given feed item.
	 *
	 * @param item the feed item to share
	 */
	public ShareAction(FeedItem item){
		this.item = item;
	}

	/**
	 * Returns the feed item.
	 *
	 * @return feed item
	 */

     public FeedItem getItem() {
        return item;
     }

}
