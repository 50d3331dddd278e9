package com.sonyericsson.fifa.model;

/**
 * Status codes reported by the model to its listeners.
 *
 */
public interface ModelListener {

    /** The SUCCESS code. */
    byte SUCCESS  = 0x00;

    /** The NO_CONNECTION_ERROR code. */
    byte NO_CONNECTION_ERROR = 0x01;

    /** The NO_DISK_SPACE_ERROR. */
    byte NO_DISK_SPACE_ERROR  = 0x02;

    /** The INTERNAL_ERROR. */
    byte INTERNAL_ERROR = 0x04;

    /** The PROGRESS. */
    byte PROGRESS = 0x08;
}
