package com.sonyericsson.fifa.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens a connection on a separate thread, waiting at most a given timeout.
 */
public class RunConnection implements Runnable {

	private static final String HTTP_LOCATOR = "http:";

	private String locator = null;

	private InputStream is = null;

	private HttpConnection conn = null;

	private ReleaseTask releaseTask = null;

	private long timeout = 0;

	/**
	 * Stays 503 until an HTTP request reads a response code; non-HTTP locators never change it.
	 */
	private int responseCode = HttpConnection.HTTP_UNAVAILABLE;

	private final Object lock = new Object();

	private Hashtable httpProperties = null;

	private String httpRequestMode = HttpConnection.POST;

	public RunConnection(String locator, long timeout) {
		this.locator = locator;
		this.timeout = timeout;
	}

	/**
	 * Set a request property.<br>
	 * e.g.: conn.setRequestProperty("Content-Length", "138");
	 * 
	 * @param property
	 * @param value
	 */
	public void setHttpRequestProperty(String property, String value) {
		getHttpProperties().put(property, value);
	}

	/**
	 * Set the http mode. e.g.: HttpConnection.GET
	 * 
	 * @param httpRequestMode
	 */
	public void setHttpRequestMode(String httpRequestMode) {
		this.httpRequestMode = httpRequestMode;
	}

	private Hashtable getHttpProperties() {
		if (httpProperties == null) {
			httpProperties = new Hashtable();
		}
		return httpProperties;
	}

	public void run() {
		try {
			// Non-HTTP locators get a plain input stream; request mode and properties apply to
			// HTTP only.
			if (locator.startsWith(HTTP_LOCATOR)) {
				conn = (HttpConnection) Connector.open(locator);

				conn.setRequestMethod(httpRequestMode);
				Enumeration e = getHttpProperties().keys();
				// On Symbian the request is always a GET carrying the phone model
				if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM) {
					String phoneModel = System.getProperty("microedition.platform");
					// The model is the part before the '/', or the whole string without one.
					if (phoneModel.indexOf("/") != -1) {
						phoneModel = phoneModel.substring(0, phoneModel.indexOf("/"));
					}
					conn.setRequestMethod(HttpConnection.GET);
					conn.setRequestProperty("User-Agent", phoneModel);
				}
				// Added after the block above, so a caller-supplied User-Agent replaces the phone
				// model.
				while (e.hasMoreElements()) {
					String key = (String) e.nextElement();
					String value = (String) getHttpProperties().get(key);
					conn.setRequestProperty(key, value);
				}

				responseCode = conn.getResponseCode();
				// Closing the stream also closes the connection.
				is = new DataInputStream(conn.openInputStream()) {
					public void close() throws IOException {
						super.close();
						conn.close();
					}
				};
			} else {
				is = Connector.openInputStream(locator);
			}
		} catch (IOException e) {
			// A connection that failed before its stream opened is released here.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (IOException ex) {
			}
		} finally {
			// Always wakes go(), whether or not a stream was opened; go() assigns releaseTask
			// before starting this thread.
			releaseTask.cancel();
		}

	}

	/**
	 * The response code of the request. Can be any of the following
	 * predetermined ones: e.g.: HttpConnection.HTTP_OK or other response codes
	 * defined for HTTP connections
	 * 
	 * @return
	 */
	public int getResponseCode() {
		return responseCode;
	}

	public InputStream getInputStream() {
		return is;
	}

	public boolean isSuccessfull() {
		if (is != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Closes the stream, and with it the connection.
	 */
	public void close() {

		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			Logger.logError(getClass(), "Could not close the input stream: " + e);
		}
	}

	/**
	 * Blocks the caller until a stream opens or the timeout in milliseconds elapses. Afterwards
	 * check isSuccessfull, since the stream may still be null.
	 */
	public void go() {
		releaseTask = new ReleaseTask(lock);
		releaseTask.start(timeout);

		new Thread(this).start();

		synchronized (lock) {
			try {
				// waits for either input stream or timeout to arrive
				while (releaseTask.isLocked() && !isSuccessfull()) {
					lock.wait();
				}
			} catch (InterruptedException e) {
			}
		}

	}
}
