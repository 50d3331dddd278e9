package com.sonyericsson.fifa.services.chapiservice;

import com.sonyericsson.fifa.utils.SystemProperties;

import javax.microedition.content.Registry;

/**
 * Simple utility class used to check if application exists.
 * Returns a boolean value.
 *
 */
public class CheckExistService {

    /**
     * Method that checks if a certain bundle exists already.
     * Returns true if it exists. false otherwise
     * @param id search term to check if it exists
     * @return true if id exists
     */
    public static final boolean checkExist(String id) {
        boolean exist = false; // assume it does not exist

        Registry registry = Registry.getRegistry(SystemProperties.getMainMidletPath());
        // These are the IDs of all content handlers in the registry.
        String[] ids = registry.getIDs(); // get all ids from the registry

        if (ids != null) { // if there are ids
            // for each id in list
            for (int i = ids.length - 1; i >= 0; i--) {
                // if there is matching id
                if (ids[i].trim().equalsIgnoreCase(id)) {
                    exist = true; // found matching id
                    break;
                }
            }
        }
        return exist; // return true if exists
    }
}
