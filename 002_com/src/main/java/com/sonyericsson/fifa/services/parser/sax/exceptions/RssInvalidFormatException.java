package com.sonyericsson.fifa.services.parser.sax.exceptions;

import org.xml.sax.SAXException;

/**
 * Thrown by a handler when the document does not have the expected format.
 */
public class RssInvalidFormatException extends SAXException {

    public RssInvalidFormatException() {
        super("Invalid format");
    }
}
