package com.sonyericsson.fifa.datastore;

/**
 * Listener for failed record store operations.
 */
public interface DBFailureListener {

    /**
     * @param reason 0 general failure, 1 record store full
     */
    void dbAccessFailed(int reason);
}
