package com.sonyericsson.fifa.services.chapiservice;

/**
 * Listener for the result of a CHAPI invocation.
 */
public interface ChapiListener {

    /**
     * @param result true if the invocation was made
     */
    void operationResult(boolean result);
}
