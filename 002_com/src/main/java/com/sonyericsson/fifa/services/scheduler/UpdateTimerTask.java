package com.sonyericsson.fifa.services.scheduler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls the listener once, UPDATE_PERIOD after start. A TimerTask can be scheduled only once, so
 * each scheduled update needs a new instance.
 */
public class UpdateTimerTask extends TimerTask {

    /**
     * Time between scheduled updates: 30 minutes.
     */
    private static final long UPDATE_PERIOD = 30 * 60 * 1000L;

    private final Timer timer = new Timer();

    private ScheduleUpdateListener listener;

    public UpdateTimerTask(ScheduleUpdateListener listener) {
        this.listener = listener;
    }

    public void startTimerTask() {
        timer.schedule(this, UPDATE_PERIOD);
    }

    /**
     * Also ends the timer's thread. Safe to call from inside run.
     */
    public void cancelTimerTask() {
        cancel();
        timer.cancel();
    }

    public void run() {
        listener.update();
    }
}
