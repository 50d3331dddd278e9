package com.sonyericsson.fifa.model.tournamentTable;

import com.sonyericsson.fifa.model.ModelListener;

/**
 * Listener for the updates of the tournament table.
 */
public interface TournamentTableListener extends ModelListener {

    void tournamentTableUpdated();

    /**
     * @param reason status code of {@link ModelListener}
     */
    void tournamentTableUpdateFailed(byte reason);
}
