/*
 * Runs queued task objects one at a time on a single background thread, handing each to the
 * subclass's exec. start sets the running flag and launches the thread, addTask appends to a
 * shared Vector and wakes the worker, and stop clears the flag and wakes it so the loop in run
 * ends; tasks added while not running are dropped.
 */
package com.sonyericsson.fifa.utils;

import java.util.Vector;

/**
 * Job threaded runner
 */
public abstract class TaskHandler implements Runnable {
    private boolean running;
    private Vector taskQueue = new Vector();

    /**
     * Start running
     */
    public void start() {
        running = true;
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Stop running Jobs.
     */
    public void stop() {
        running = false;
        synchronized (taskQueue) {
            taskQueue.notifyAll();
        }
    }

    public void addTask(final Object task) {
        synchronized (taskQueue) {
            if (running) {
                taskQueue.addElement(task);
                taskQueue.notifyAll();
            }
        }
    }

    public void cleanTasks() {
        synchronized (taskQueue) {
            if (running) {
                taskQueue.removeAllElements();
            }
        }
    }

    protected abstract void exec(Object task);

    public void run() {
        Object task = null;

        while (running) {
            task = null;
            synchronized (taskQueue) {
                if (taskQueue.isEmpty()) {
                    try {
                        taskQueue.wait();
                    } catch (final InterruptedException iex) {
                        iex.printStackTrace();
                        stop();
                    }
                }

                // wait can return because of stop or a spurious wakeup with the queue still empty,
                // so this re-check leaves task null and lets the loop re-test running.
                if (!taskQueue.isEmpty()) {

                    task = taskQueue.elementAt(0);
                    taskQueue.removeElementAt(0);
                }
            }
            try {
                if (task != null) {
                    exec(task);
                }
            } catch (RuntimeException e) {
                Logger.logInfo(TaskHandler.class, "Task tailed to run.");
            }
        }
    }
}
