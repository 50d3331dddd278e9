package com.sonyericsson.fifa.exceptions;

/**
 * Exception that is thrown for an invalid date.
 */
public class InvalidDateException extends ModelException {

    private static final String MESSAGE = "Invalid date.";

    /**
     * Every instance carries the same fixed message and no cause.
     */
    public InvalidDateException() {
        super(MESSAGE);
    }
}
