package com.sonyericsson.fifa.services.downloader.http;

import com.sonyericsson.fifa.exceptions.FileAlreadyDownloadedException;
import com.sonyericsson.fifa.exceptions.InvalidUrlException;
import com.sonyericsson.fifa.exceptions.NoDiskSpaceException;
import com.sonyericsson.fifa.services.downloader.AbstractDownloader;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.SystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * This class implements a HTTP Downloader. It relies on HttpConnection and downloads the
 * content served by the URL string at class constructor. It notifies the download progress at
 * the specified precision. The default precision is 10, that means, there will be about 10
 * notifications of download progress (approximately every 10% of download).
 *
 */
public class HttpDownloader extends AbstractDownloader {

	private String httpUrl;
	private String filePath;

	/**
	 * Free space required before starting a download.
	 */
	private static final int TYPICAL_ENCLOSURE_SIZE = 10000;

	/**
	 * Default value for notification precision when not set.
	 */
	private static final int DEFAULT_PROGRESS_NOTIFICATION_PRECISION = 10;

	/**
	 * Size of the chunks read from the connection. When the distance between progress
	 * notifications is close to this value, notifications can be skipped.
	 */
	private static final int DEFAULT_DOWNLOAD_CHUNK = 1024;

	/**
	 * The defaults are off, precision 0 and size 0. With precision 0 no progress is ever fired,
	 * even if enabled.
	 */
	private boolean progressEnabled;
	private int progressPrecision;
	private int fileSize;

	/**
	 * Will instantiate a new <code>HttpDownloader</code> concrete instance.
	 * Will set the two minimal download information required for a download:
	 * <code>httpUrl</code> indicates the available resource on the web and
	 * <code>filePath</code> indicates the path in the file system to save the downloaded file.
	 *
	 * @param httpUrl
	 *            whose describes a valid <code>http</code> address with the
	 *            reference to the resource to be downloaded.
	 * @param filePath
	 *            whose describes a valid path in the file system to save the
	 *            downloaded resource.
	 */
	public HttpDownloader(final String httpUrl, final String filePath) {

		this.httpUrl = httpUrl;
		this.filePath = filePath;
	}

	/**
	 * Will verify if the file is already downloaded, assures there is enough space
	 * available to download the new file, download the file and save it.
	 * On failure, fires <code>downloadFailed</code> event or on success,
	 * <code>downloadFinished</code> event.
	 * During file download, if enabled, it will notify the <code>downloadProgress</code> event.
	 *
	 * @see Downloader
	 */
	public void run() {
		HttpConnection httpConnection = null;
		OutputStream outputStream = null;

		// The space and existence checks run before any network access, so an existing file costs
		// no connection.
		try {
			// assure there is space to save the file
			IOUtility.assertMemorySpaceAvailable(TYPICAL_ENCLOSURE_SIZE);
			// assure this file has not been already downloaded
			IOUtility.assertFileDoesntExist(filePath);
			httpConnection = openHttpConnection(httpUrl);
			outputStream = IOUtility.openOutputStream(filePath);
			downloadFile(httpConnection, outputStream);
			fireDownloadFinished(filePath);
		} catch (FileAlreadyDownloadedException e) {
			// An existing file counts as a finished download, not a failure.
			fireDownloadFinished(filePath);
		} catch (NoDiskSpaceException e) {
			fireDownloadFailed((byte) 2);
		} catch (IOException e) {
			// A partly written file is removed, so a retry does not take it for a finished
			// download.
			if (outputStream != null) {
				IOUtility.deleteFiles(filePath);
			}
			fireDownloadFailed((byte) 1);
		} catch (InvalidUrlException e) {
			fireDownloadFailed((byte) 1);
		} catch (Exception e) {
			fireDownloadFailed((byte) 1);
		} finally {
			try {
				if (httpConnection != null) {
					httpConnection.close();
				}
			} catch (IOException e) {
				// ignore
			}
			// On the normal path the copy loop has already closed this stream. This close covers
			// failures that happen before the copy starts.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Will open a valid HTTP Connection using the field <code>httpUrl</code> as url.
	 * In order to download a file a method GET must contain the valid response code 200. Otherwise an
	 * <code>InvalidUrlException</code> will be thrown.<br>
	 * The User Agent is set to <code>SystemProperties.EMULATOR_USER_AGENT</code> on the emulator
	 * platform, or to the phone model on the Symbian platform.
	 *
	 * @param url
	 * 		is the string that describes the http resource to be downloaded.
	 * @return a valid <code>httpConnection</code> to download the file.
	 */
	private HttpConnection openHttpConnection(final String url) throws IOException, InvalidUrlException {
		if (url == null) {
			throw new InvalidUrlException();
		}
		// The null check tests url, but the field is opened. run() passes the field, so both hold
		// the same value.
		HttpConnection httpConnection = (HttpConnection) Connector.open(httpUrl);
		// Platform 3 sends the fixed emulator agent. Platform 2 sends the model name. Any other
		// platform keeps the connection's default agent.
		if (SystemProperties.getPhonePlatform() == SystemProperties.EMULATOR_PLATFORM) {
			httpConnection.setRequestProperty("User-Agent", SystemProperties.EMULATOR_USER_AGENT);
		}
		if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {

			// The platform string is cut at the first slash, so "AB12/R1" becomes "AB12".
			String PhoneModel = System.getProperty("microedition.platform");
			int slashIndex = PhoneModel.indexOf("/");
			if (slashIndex >= 0) {
				PhoneModel = PhoneModel.substring(0, slashIndex);
			}
			httpConnection.setRequestProperty("User-Agent", PhoneModel);
		}
		httpConnection.setRequestMethod(HttpConnection.GET);
		// Asking for the response code sends the request. Any status other than 200, redirects
		// included, ends as InvalidUrlException and reason 1.
		if (httpConnection.getResponseCode() != HttpConnection.HTTP_OK) {
			httpConnection.close();
			throw new InvalidUrlException();
		}
		return httpConnection;
	}

	/**
	 * Will read any bytes from input connection and writes it into output.
	 * The expected size is the <code>fileSize</code> field if it has been set by the invoker,
	 * otherwise the length provided by the Http Connection. When known, it is validated against
	 * the downloaded file size.
	 *
	 * @param httpConnection
	 *            to the resource to be downloaded.
	 * @param outputStream
	 * 		where bytes are to be saved such as the name of expected file.
	 */
	private void downloadFile(final HttpConnection httpConnection, final OutputStream outputStream)
			throws IOException, NoDiskSpaceException {
		if(httpConnection == null || outputStream == null) {
			return;
		}
		// Zero means unset, so the server length is used. An unknown length comes back as -1,
		// which disables both the size check and progress. The field keeps the value for later
		// runs.
		if(fileSize == 0) {
			fileSize = (int) httpConnection.getLength();
		}

		int size = readBytesFromInputAndSaveIntoOutput(
				httpConnection.openInputStream(), outputStream);

		// The size is only checked when known. A mismatch becomes an IOException, reported as
		// reason 1.
		if (fileSize > 0 && size != fileSize) {
			throw new IOException();
		}
	}

	/**
	 * Will read any bytes from input and save them into output.
	 *
	 * @param inputStream
	 *            to the resource to be downloaded.
	 * @param outputStream
	 * 		where bytes are to be saved such as the name of expected file.
	 * @return The quantity of bytes read.
	 */
	private int readBytesFromInputAndSaveIntoOutput(final InputStream inputStream, final OutputStream outputStream)
			throws IOException {
		int totalBytesRead = 0;
		if (inputStream == null || outputStream == null) {
			return totalBytesRead;
		}
		int numberOfBytesRead = 0;
		byte[] bytesRead = new byte[DEFAULT_DOWNLOAD_CHUNK];

		try {
			while ((numberOfBytesRead = inputStream.read(bytesRead, 0, DEFAULT_DOWNLOAD_CHUNK)) != -1) {
				outputStream.write(bytesRead, 0, numberOfBytesRead);
				// Flushing each chunk writes data out as it arrives instead of buffering the whole
				// file.
				outputStream.flush();
				totalBytesRead += numberOfBytesRead;
				notifyProgress(totalBytesRead);
			}
		} finally {
			outputStream.flush();
			// This closes the caller's stream, so the close in run() is a second close.
			outputStream.close();
			inputStream.close();
		}
		return totalBytesRead;
	}

	/**
	 * Will notify the listeners about the download progress, only when the flag progressEnabled
	 * is set and the file size is known. Relies in progressPrecision field to notify at the
	 * specified precision. The completion of the download is not notified here.
	 *
	 * @param bytesRead has the current progress to be notified. Must be in range of field fileSize
	 */
	private void notifyProgress(final int bytesRead) {
		// in order to notify it is required to know file size and if it is enabled.
		if (progressEnabled && fileSize > 0 && progressPrecision > 0) {
			// the distance of bytes to each notify progress
			long multiple = fileSize / progressPrecision;

			/**
			 * Expressions to evaluate:
			 * 1 - at least one step of the notification precision has been read
			 * 2 - the bytes read are within one chunk past a step, so no expected
			 * notification is skipped.
			 * 3 - the download is not complete yet.
			 */
			if (multiple > 0 && bytesRead / multiple > 0 && bytesRead % multiple <= DEFAULT_DOWNLOAD_CHUNK
					&& bytesRead != fileSize) {
				// Example: size 100000 and precision 10 give a step of 10000. At 10240 bytes,
				// 10240 % 10000 = 240 <= 1024, so it notifies. At 11264, 1264 > 1024, so it does
				// not. A step at or below 1024 lets every chunk notify. Reaching the full size
				// never notifies here.
				fireDownloadProgress(fileSize, bytesRead);
				try {
					// Each notification pauses the download thread for 30 ms.
					Thread.sleep(30L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Will enable or disable download progress notification and resets the precision
	 * to its default value.
	 * To be invoked before <code>run()</code>.
	 *
	 * @param enable
	 * 		which indicates mode of DownloadProgress (on or off).
	 * @see Downloader
	 */
	public void enableDownloadProgress(final boolean enable) {
		progressEnabled = enable;
		// Enabling resets the precision to 10, so setProgressPrecision must be called after this.
		progressPrecision = DEFAULT_PROGRESS_NOTIFICATION_PRECISION;
	}

	/**
	 * Will set the size of downloaded file.<br>
	 * This is useful if the server does not inform the file size and the progress step is
	 * expected to be reported with that data as base.
	 *
	 * @param fileSize
     *        to be set in this resource.
	 */
	public void setFileSize(final int fileSize) {
		// Zero lets the server length be used. A positive value overrides it for both the size
		// check and progress.
		this.fileSize = fileSize;
	}

	/**
	 * Will set the download progress precision.<br>
	 * To be invoked before <code>run()</code>.
	 *
	 * @param numberOfSteps
     * 		is the number of steps in which downloaded bytes will be notified
	 * @see Downloader
	 */
	public void setProgressPrecision(final int numberOfSteps) {
			// Zero or below, or a precision above the file size (giving a step of 0), suppresses
			// all progress events.
			this.progressPrecision = numberOfSteps;
	}
}
