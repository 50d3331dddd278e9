package com.sonyericsson.fifa.model;

import com.sonyericsson.fifa.datastore.ConfigurationDB;

/**
 * Handles network connection authorization.
 * The networking authorization is stored in the configuration.
 *
 */
public class NetAuth {

    /** Indicates the roaming network authorization status. */
    private boolean roamingAuth = false;
    
    /** Indicates the networking authorization status. */
	private boolean networkingAuth = false;

    /**
     * Returns the user Authorization status.
     * @return boolean
     */
    public boolean isNetworkingAuthorized() {
        return networkingAuth;
    }
    
    /**
     * Returns the roaming network authorization status.
     * @return boolean
     */
    public boolean isRoamingAuthorized() {
        return roamingAuth;
    }

    /**
     * Authorizes / cancels the authorization of the roaming networks by the user.
     * @param auth
     *            boolean
     */
    public void setRoamingAuthorization(boolean auth) {
        // Kept in memory only. It starts false on every new instance and is never written to the
        // configuration.
        roamingAuth = auth;
    }

    /**
     * Authorizes / cancels the authorization of the networks by the user.
     * @param auth
     *            boolean
     */
    public void setNetworkingAuthorization(boolean auth) {
        // A grant and a revocation are both saved, so the next start applies the last choice.
        ConfigurationDB configurationDB = new ConfigurationDB();
        StartupConfiguration startupConfiguration = configurationDB.retrieveConfiguration();
        startupConfiguration.setYesNeverAsk(auth);
        configurationDB.saveConfiguration(startupConfiguration);
        networkingAuth = auth;
    }
}
