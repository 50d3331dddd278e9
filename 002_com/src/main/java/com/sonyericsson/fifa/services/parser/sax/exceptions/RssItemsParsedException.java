package com.sonyericsson.fifa.services.parser.sax.exceptions;

import org.xml.sax.SAXException;

/**
 * Thrown by a handler to stop parsing once it has read all the items it wants. This is a normal
 * end of the parse, not a failure.
 */
public class RssItemsParsedException extends SAXException {

    public RssItemsParsedException() {
        super("Items parsed");
    }
}
