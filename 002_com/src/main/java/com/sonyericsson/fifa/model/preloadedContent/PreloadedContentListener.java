package com.sonyericsson.fifa.model.preloadedContent;

import com.sonyericsson.fifa.model.ModelListener;

/**
 * Listener for the reading and verification of the preloaded content.
 */
public interface PreloadedContentListener extends ModelListener {

    void preloadedContentReady();

    /**
     * @param reason status code of {@link ModelListener}
     */
    void preloadedContentFailed(byte reason);
}
