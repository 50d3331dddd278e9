package com.sonyericsson.fifa.view.tabs;

import com.sun.lwuit.Display;

/**
 * A piece of UI work started from a model thread. start() queues performTask on the LWUIT event
 * dispatch thread and returns at once.
 */
public abstract class BackgroundTask {

    public abstract void performTask();

    public void start() {
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                performTask();
            }
        });
    }
}
