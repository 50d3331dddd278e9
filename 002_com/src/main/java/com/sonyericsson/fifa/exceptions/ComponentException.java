package com.sonyericsson.fifa.exceptions;

/**
 * Thrown when a UI component cannot be set up.
 */
public class ComponentException extends Exception {

    public ComponentException() {
        super();
    }

    public ComponentException(String message) {
        super(message);
    }
}
