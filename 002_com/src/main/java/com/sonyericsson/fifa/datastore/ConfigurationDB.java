package com.sonyericsson.fifa.datastore;

import com.sonyericsson.fifa.model.StartupConfiguration;

/**
 * Handles the DB operation for saving/retrieving the startup configuration
 *
 */
public class ConfigurationDB extends FifaSharedDB {
    /**
     * The store holds a single record. Every save overwrites record 1 and does not add another
     * one.
     */
    private static final String CONFIGURATION_DB = "/fifa_config";
    
    protected String getDBName() {
        return CONFIGURATION_DB;
    }
    /**
     * Saves the startup configuration to a private DB
     * 
     * @param config
     *            The startup configuration
     * @return True if the operation was successful
     */
    public boolean saveConfiguration(StartupConfiguration config) {
        // Uses a private store (priv true). The same flag must be passed on retrieve so both calls
        // open the same store.
        return save(config,true);
    }
    /**
     * Retrieves the startup configuration previously saved
     * 
     * @return The startup configuration
     */
    public StartupConfiguration retrieveConfiguration() {
        StartupConfiguration startupConfiguration = null;
        byte[] data;
        // Null when the store has no records, does not exist or fails to open. A new configuration
        // is still built and returned.
        data = retrieve(true);
        startupConfiguration = new StartupConfiguration();
        startupConfiguration.loadFromByteArray(data);
        return startupConfiguration;
    }

}
