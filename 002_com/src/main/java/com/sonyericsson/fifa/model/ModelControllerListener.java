package com.sonyericsson.fifa.model;

/**
 * Listener of the controller for the start-up steps of the model.
 */
public interface ModelControllerListener extends ModelListener {

    /**
     * The configuration links have been read.
     * @param reason status code of {@link ModelListener}
     */
    void confLinkReady(byte reason);

    /**
     * The team list has been read and the model is ready.
     * @param reason status code of {@link ModelListener}
     */
    void modelReady(byte reason);
}
