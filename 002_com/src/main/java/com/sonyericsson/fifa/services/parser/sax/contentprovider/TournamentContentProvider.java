package com.sonyericsson.fifa.services.parser.sax.contentprovider;

import java.util.Vector;

/**
 * Interface to provide the groups of the tournament.
 */
public interface TournamentContentProvider {

    /**
     * @return the parsed Group objects
     */
    Vector getGroups();
}
