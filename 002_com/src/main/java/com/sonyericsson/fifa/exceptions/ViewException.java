package com.sonyericsson.fifa.exceptions;

/**
 * Thrown when a view cannot be shown or hidden.
 */
public class ViewException extends Exception {

    public ViewException() {
        super();
    }

    public ViewException(String message) {
        super(message);
    }
}
