package com.sonyericsson.fifa.services.parser.sax.contentprovider;

import java.util.Hashtable;

/**
 * Interface to provide the links of each team.
 */
public interface TeamsContentProvider {

    /**
     * @return team code to TeamLinks
     */
    Hashtable getTeamLinks();
}
