package com.sonyericsson.fifa.model;

/**
 * Used to update group on refresh.
 *
 */
public class UpdateGroup implements Runnable {

    private Model model;

    /**
     * Constructor for a update group.
     * @param model The model
     */
    public UpdateGroup(final Model model) {
        this.model = model;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        // Runs on whichever thread executes this Runnable, not necessarily the creator's.
        model.updateGroup();
    }
}
