package com.sonyericsson.fifa.exceptions;

/**
 * Thrown when a URL is missing or its server does not answer with the expected response.
 */
public class InvalidUrlException extends ModelException {

    public InvalidUrlException() {
        super();
    }
}
