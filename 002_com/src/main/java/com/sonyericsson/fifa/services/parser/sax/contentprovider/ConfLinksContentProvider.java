package com.sonyericsson.fifa.services.parser.sax.contentprovider;

import java.util.Vector;

/**
 * Interface to provide the configuration links.
 */
public interface ConfLinksContentProvider {

    /**
     * @return the parsed ConfLink objects
     */
    Vector getParsedConfLinks();
}
