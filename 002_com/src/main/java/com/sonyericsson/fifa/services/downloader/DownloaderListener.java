package com.sonyericsson.fifa.services.downloader;

/**
 * Listener for the events of a {@link Downloader}. The calls come from the download thread.
 */
public interface DownloaderListener {

    /**
     * @param total size of the file in bytes
     * @param partial bytes downloaded so far
     */
    void downloadProgress(int total, int partial);

    /**
     * @param filePath where the file was saved
     */
    void downloadFinished(String filePath);

    /**
     * @param reason 1 connection or URL failure, 2 no disk space
     */
    void downloadFailed(byte reason);
}
