/*
 * Drives the MIDlet lifecycle. startApp first checks for a pending content-handler invocation. On
 * the first launch it then builds the ObjectFactory and starts the controller; on later calls it
 * reshows the current view. pauseApp pauses that view, and destroyApp, also reached through
 * shutdown, stops the widget and the model and waits for group writes to finish before exiting.
 */
package com.sonyericsson.fifa.midlet;

import com.sonyericsson.fifa.controller.ControllerListener;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.tabs.StartupView;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * FifaMidlet midlet .
 */

public class FifaMIDlet extends MIDlet implements ControllerListener {

    /**
     * Null until the first startApp; its presence separates a fresh start from a resume.
     */
    private ObjectFactory objectFactory;
    private static final Logger logger = Logger.getInstance();

    /**
    * Stops the widget and the model, then exits the application.
    */
    protected void destroyApp(boolean unconditional) {

        // On non-Symbian platforms with the widget active, the widget is told to stop before the
        // model shuts down.
        if(SystemProperties.SYMBIAN_PLATFORM != SystemProperties.getPhonePlatform() &&
                                        objectFactory.getModelImp().isWidgetActivated()) {
        objectFactory.getChapiHandlerImp().changeWidgetStatus("stopHomescreen", false);
        }

        if (objectFactory.getModelImp().getMyTeam() != null) {
            objectFactory.getModelImp().stop();
            objectFactory.getModelImp().stopWriteRMSGroup();
            // Polls every 100 ms while the model reports a group update, so the update finishes
            // before logger cleanup and notifyDestroyed end the MIDlet.
            while (objectFactory.getModelImp().isUpdatingGroup()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        cleanUp();
        notifyDestroyed();
    }

    /**
     * Pauses the current view when the application goes to the background.
     */
    protected void pauseApp() {
        objectFactory.getControllerImp().pauseCurrentView();
    }

    /**
     * Invoked on startup and when the application comes to the foreground.
     */
    protected void startApp() {
        if (SystemProperties.SYMBIAN_PLATFORM == SystemProperties.getPhonePlatform()) {
            StartupView startupView = new StartupView();
            Display.getDisplay(this).setCurrent(startupView);
        }
        Invocation startUpInvocation = null;
        try {
            ContentHandlerServer server
                        = Registry.getServer(this.getClass().getName());
            // The false argument makes this a non-blocking check; null means the MIDlet was not
            // launched through an invocation.
            startUpInvocation = server.getRequest(false);
            if (startUpInvocation != null) {
                if (startUpInvocation.getAction().equalsIgnoreCase("startInBackground")) {
                    // Set before the controller is created or started below.
                    Configuration.setBackgroundMode(true);
                }
                server.finish(startUpInvocation, 5);
            }

        } catch (ContentHandlerException e1) {
            e1.printStackTrace();
        }

        if (objectFactory == null) {
            objectFactory = new ObjectFactory(this);
            objectFactory.getControllerImp().addControllerListener(this);
            objectFactory.getControllerImp().start();
        } else {
            objectFactory.getControllerImp().showCurrentView();
        }
    }

    /**
     * Shuts the application down.
     */
    public void shutdown() {
        // Passes false, but destroyApp never reads that flag, so both paths run the same teardown.
        destroyApp(false);
    }

    /**
     * Cleans up the logger resources.
     */
    private void cleanUp() {
        logger.cleanUp();

    }

}
