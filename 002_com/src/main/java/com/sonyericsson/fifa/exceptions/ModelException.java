package com.sonyericsson.fifa.exceptions;

/**
 * Base class of the checked exceptions raised by the model layer.
 */
public class ModelException extends Exception {

    public ModelException() {
        super();
    }

    public ModelException(String message) {
        super(message);
    }
}
