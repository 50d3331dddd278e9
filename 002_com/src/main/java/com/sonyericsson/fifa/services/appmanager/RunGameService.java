package com.sonyericsson.fifa.services.appmanager;

import com.sonyericsson.ams.Application;
import com.sonyericsson.fifa.utils.IOUtility;

/**
 * A utility class used to run a Java application by its name.
 */
public class RunGameService implements Runnable {

    /** Contain a Name of a application to be launched. */
    private String appName = null;

    // Member functions

    /**
     * Constructor.
     * @param appName Name of the application to be launched
     */
    public RunGameService(String appName) {
        this.appName = appName;
    }

    /**
     * Start the application with the given name if it is available.
     */
    public void startGame() {
        Application app = IOUtility.getJavaApplication(appName);
        // If no application with this name is found, nothing is started and no error is raised.
        if (app != null) {
            app.start();
        }
    }
    
    /**
     * Thread method that starts the application.
     */
    public void run() {
        // run() only delegates, so the launch can be done on a separate Thread.
        startGame();
    }

}
