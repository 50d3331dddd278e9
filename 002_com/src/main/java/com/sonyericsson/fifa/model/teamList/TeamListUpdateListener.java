package com.sonyericsson.fifa.model.teamList;

/**
 *
 * Listener interface for handling a team list update event.
 */
public interface TeamListUpdateListener {
    /** byte value describing a success of update */
    byte SUCCESS = 0;

    /** byte value holding a value about a failure of the team list update */
    byte INTERNAL_ERROR = 1;

    /**
     * It gets called when team list update is FINISHED
     * @param resultCode finished result code that could be one of the SUCCESS or INTERNAL_ERROR
     */
    void teamListUpdateFinished(byte resultCode);
}
