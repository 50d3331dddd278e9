package com.sonyericsson.fifa.view.dialogs;

/**
 * Given to Display.invokeAndBlock: run() waits until complete() is called, so the caller stays
 * blocked (while the EDT keeps dispatching) until the dialog has been answered.
 */
public class DialogCompleteTask implements Runnable {

    private boolean completed = false;

    public synchronized void complete() {
        completed = true;
        notifyAll();
    }

    public synchronized void run() {
        while (!completed) {
            try {
                wait();
            } catch (InterruptedException e) {
                // keep waiting until complete() is called
            }
        }
    }
}
