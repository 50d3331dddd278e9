/*
 * One-shot task that, when its timer delay expires or it is cancelled, clears the locked flag and
 * wakes all threads waiting on the shared lock object.
 */
package com.sonyericsson.fifa.utils;

import java.util.Timer;
import java.util.TimerTask;

public class ReleaseTask extends TimerTask {

    private Object lock = null;
    private final Timer timer = new Timer();
    private boolean locked = true;
    
    public ReleaseTask(Object lock) {
        this.lock = lock;
    }
    
    public void start(long time) {
        this.locked = true;
        timer.schedule(this, time);
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    /**
     * Runs the release first so waiters wake at once, then stops the timer thread.
     */
    public boolean cancel() {
        this.run();
        timer.cancel();
        return super.cancel();
    }
    
    public void run() {
        synchronized (this.lock) {
            this.locked = false;
            this.lock.notifyAll();
        }
    }
}
