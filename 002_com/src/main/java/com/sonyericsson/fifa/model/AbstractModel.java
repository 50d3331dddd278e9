package com.sonyericsson.fifa.model;

import com.sonyericsson.fifa.utils.TaskHandler;

/**
 * AbstractModel class.
 */
public abstract class AbstractModel implements Model {

    /**
     * The handlers are static, so every model instance shares the same three queues.
     */
    private static ModelTaskHandler enclosureDownloadTaskHandler;

    private static ModelTaskHandler videoDownloadTaskHandler;

    private static ModelTaskHandler feedsParserTaskHandler;

    /**
     * {@inheritDoc} Starts the model tasks.
     */
    public void start() {
        // Each handler is created only on the first start. Later starts reuse the same instance.
        if (enclosureDownloadTaskHandler == null) {
            enclosureDownloadTaskHandler = new ModelTaskHandler();
        }
        enclosureDownloadTaskHandler.start();

        if (videoDownloadTaskHandler == null) {
            videoDownloadTaskHandler = new ModelTaskHandler();
        }
        videoDownloadTaskHandler.start();

        if (feedsParserTaskHandler == null) {
            feedsParserTaskHandler = new ModelTaskHandler();
        }
        feedsParserTaskHandler.start();
    }

    /**
     * Stops the model tasks.
     */
    public void stop() {
        // start must have run first, because otherwise the handlers are null and this throws
        // NullPointerException.
        enclosureDownloadTaskHandler.stop();
        videoDownloadTaskHandler.stop();
        feedsParserTaskHandler.stop();
    }

    /**
     * Adds a new enclosure download task.
     *
     * @param enclosureDownloadTask The task.
     */
    public static void addDownloadEnclosureTask(Runnable enclosureDownloadTask) {
        // Like the other add methods, this needs start to have created the handler first, or it
        // throws NullPointerException.
        enclosureDownloadTaskHandler.addTask(enclosureDownloadTask);
    }

    /**
     * Adds a new video download task.
     *
     * @param videoDownloadTask The task.
     */
    public static void addDownloadVideoTask(Runnable videoDownloadTask) {
        videoDownloadTaskHandler.addTask(videoDownloadTask);
    }

    /**
     * Adds a new feeds parser task.
     *
     * @param feedsParserTask The task.
     */
    public static void addFeedsParserTask(Runnable feedsParserTask) {
        feedsParserTaskHandler.addTask(feedsParserTask);
    }

    /**
     * Task handler that runs queued Runnable tasks.
     */
    static class ModelTaskHandler extends TaskHandler {

        protected void exec(Object item) {
            Runnable r = (Runnable) item;
            // The task runs directly inside exec, and any exception it throws propagates to the
            // TaskHandler code that called exec.
            r.run();
        }
    }
}
