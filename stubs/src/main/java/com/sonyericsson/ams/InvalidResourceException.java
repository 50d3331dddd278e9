/*
 * Stand-in for the phone's application manager (com.sonyericsson.ams): thrown by
 * Installer.start() when the added suite cannot be installed.
 */
package com.sonyericsson.ams;

public class InvalidResourceException extends Exception {
    public InvalidResourceException(String message) {
        super(message);
    }
}
