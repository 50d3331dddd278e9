package com.sonyericsson.fifa.data;

import com.sonyericsson.fifa.model.ModelListener;

/**
 * Listener interface for when online content is being downloaded.
 */
public interface OnlineContentListener extends ModelListener {

	/**
	 * Fired when content was downloaded but not yet parsed,
	 * as well as when online content parsing has finished.
	 * @param event the type of event that occurred
	 * @param content the object containing the downloaded (if unparsed) or parsed content data.
	 */
	public void updateContent(byte event, OnlineContent content);

}
