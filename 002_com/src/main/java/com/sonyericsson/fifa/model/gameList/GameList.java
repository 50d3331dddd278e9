package com.sonyericsson.fifa.model.gameList;

import java.util.Vector;

/**
 * The games of the day, split by their state. Nothing in the application adds games, so the
 * lists stay empty.
 */
public class GameList {

    private Vector notStartedGames = new Vector();

    private Vector ongoingGames = new Vector();

    private Vector finishedGames = new Vector();

    public Vector getNotStartedGames() {
        return notStartedGames;
    }

    public Vector getOngoingGames() {
        return ongoingGames;
    }

    public Vector getFinishedGames() {
        return finishedGames;
    }
}
