package com.sonyericsson.fifa.services.downloader;

import java.util.Vector;

/**
 * Implements a common base for all Downloader types.<br>
 * A Downloader must be capable of:
 * <ul>
 * <li>Download a single file from a given resource;</li>
 * <li>Save the file in a specified path;</li>
 * <li>Notify the listeners about download events.</li>
 * </ul>
 */
public abstract class AbstractDownloader implements Downloader {

	/**
	 * Listeners are notified in registration order. Duplicates are kept, so a listener added twice
	 * is called twice.
	 */
	private Vector downloaderListeners = new Vector();

	/**
	 * Will register the given <code>listener</code> so it can be notified about download
	 * progress.
	 *
	 * @param listener
	 * 		to be added into this resource.
	 */
	public void addDownloaderListener(final DownloaderListener listener) {
		// Nulls are never stored, so the fire loops below never dereference a null listener.
		if (listener != null) {
			downloaderListeners.addElement(listener);
		}
	}

	/**
	 * Will unregister the given <code>listener</code> so it will not be notified about download
	 * progress any more.
	 *
	 * @param listener
	 * 		to be removed from this resource.
	 */
	public void removeDownloaderListener(final DownloaderListener listener) {
		if (listener != null) {
			// removeElement drops only the first occurrence of a listener that was added more than
			// once.
			downloaderListeners.removeElement(listener);
		}
	}

	/**
	 * Will mark a Downloader as Downloaded.<br>
	 * Fires the <code>Downloaded</code> event.
	 *
	 * @param downloadedFilePath
	 * 		describes where the downloaded file exists.
	 * @see DownloaderListener
	 */
	protected void fireDownloadFinished(final String downloadedFilePath) {
		// Listeners run synchronously on the caller's thread, which for run() is the download
		// thread. A listener that throws stops the remaining ones. A listener that removes itself
		// during the callback shifts the indices, so the next one is skipped.
		for (int i = 0; i < downloaderListeners.size(); i++) {
			DownloaderListener listener = ((DownloaderListener) downloaderListeners.elementAt(i));
			listener.downloadFinished(downloadedFilePath);
		}
	}

	/**
	 * Will mark a Downloader as Downloaded Failed.<br>
	 * Fires the <code>Downloaded Failed</code> event.
	 *
	 * @param reason code of the failed download.
	 *
	 * @see DownloaderListener
	 */
	protected void fireDownloadFailed(final byte reason) {
		// HttpDownloader sends 2 for NoDiskSpaceException and 1 for I/O and invalid URL failures.
		for (int i = 0; i < downloaderListeners.size(); i++) {
			DownloaderListener listener = ((DownloaderListener) downloaderListeners.elementAt(i));
			listener.downloadFailed(reason);
		}
	}

	/**
	 * Will mark a Downloader as Progressing.<br>
	 * Fires the <code>Download Progress</code> event.
	 *
	 * @param totalBytes indicates the total of bytes to be downloaded.
	 * @param progress indicates the current progress at download task.
	 */
	protected void fireDownloadProgress(final int totalBytes, final int progress) {
		for (int i = 0; i < downloaderListeners.size(); i++) {
			DownloaderListener listener = ((DownloaderListener) downloaderListeners.elementAt(i));
			listener.downloadProgress(totalBytes, progress);
		}
	}

	/**
	 * Will enable or disable the download progress notification.
	 * To be invoked before <code>run()</code>.
	 *
	 * @param enable
	 * 		which indicates mode of DownloadProgress (on or off).
	 * @see Downloader
	 */
	public abstract void enableDownloadProgress(boolean enable);

	/**
	 * Will set the download progress precision.<br>
	 * To be invoked before <code>run()</code>.
	 *
	 * @param numberOfSteps
     * 		is the number of steps in which downloaded bytes will be notified
	 * @see Downloader
	 */
	public abstract void setProgressPrecision(int numberOfSteps);

	/**
	 * Will set the size of downloaded file.<br>
	 * This is useful if the server does not inform the file size and the progress step is
	 * expected to be reported with that data as base.
	 *
	 * @param fileSize
     *        to be set in this resource.
	 */
	public abstract void setFileSize(int fileSize);

	/**
	 * Will verify if the file is already downloaded, assures there is enough space
	 * available to download the new file, download the file and save it.
	 * On failure, fires <code>downloadFailed</code> event or on success,
	 * <code>downloadFinished</code> event.
	 * During file download, if enabled, it will notify the <code>downloadProgress</code> event.
	 *
	 * @see Downloader
	 */
	public abstract void run();
}
