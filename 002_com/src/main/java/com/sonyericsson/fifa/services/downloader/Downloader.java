package com.sonyericsson.fifa.services.downloader;

/**
 * This interface specifies the operations of a Downloader, which retrieves a file from a
 * given resource into an expected file path and notifies the registered DownloaderListener(s)
 * about the download events.
 */
public interface Downloader extends Runnable {

	/**
	 * Will register the given listener so it can be notified about download
	 * progress.
	 */
	void addDownloaderListener(DownloaderListener listener);

	/**
	 * Will unregister the given listener so it will not be notified about
	 * download progress any more.
	 */
	void removeDownloaderListener(DownloaderListener listener);

	/**
	 * Will enable or disable the download progress notification. To be
	 * invoked before <code>run()</code>.
	 */
	void enableDownloadProgress(boolean enable);

	/**
	 * Will set the download progress precision. To be invoked before
	 * <code>run()</code>.
	 *
	 * @param numberOfSteps
	 *        is the number of steps in which downloaded bytes will be notified
	 */
	void setProgressPrecision(int numberOfSteps);

	/**
	 * Will set the size of downloaded file.<br>
	 * This is useful if the server does not inform the file size and the progress step is
	 * expected to be reported with that data as base.
	 *
	 * @param fileSize
     *        to be set in this resource.
	 */
	void setFileSize(int fileSize);
}
