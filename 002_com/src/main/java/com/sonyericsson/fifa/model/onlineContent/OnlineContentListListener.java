package com.sonyericsson.fifa.model.onlineContent;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.model.ModelListener;

/**
 * Online content list listener.
 *
 */
public interface OnlineContentListListener extends ModelListener {

    /**
     * Updates client with the latest update state.
     *
     * @param reason - The update status
     */
    public void updateList(final byte reason);


    /**
     * Updates client with the latest object state.
     *
     * @param reason The reason for the callback
     * @param content the object changed.
     */
    public void updateContent(final byte reason, final OnlineContent content);

}
