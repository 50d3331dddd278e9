package com.sonyericsson.fifa.services.parser.sax.contentprovider;

import java.util.Vector;

/**
 * Interface to provide the preloaded content list.
 */
public interface PreloadedContentProvider {

    /**
     * @return the parsed PreloadedContent items
     */
    Vector getPreloadedContent();
}
