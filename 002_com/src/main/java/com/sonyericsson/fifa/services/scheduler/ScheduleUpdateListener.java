package com.sonyericsson.fifa.services.scheduler;

/**
 * Listener of the scheduled update.
 */
public interface ScheduleUpdateListener {

    /**
     * Called from the timer thread when an update is due.
     */
    void update();
}
