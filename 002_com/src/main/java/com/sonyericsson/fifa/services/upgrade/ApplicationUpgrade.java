/*
 * Runs SystemProperties.upgradeApplication with the given ChapiHandler on a new thread and records
 * that it was started.
 */
package com.sonyericsson.fifa.services.upgrade;

import com.sonyericsson.fifa.controller.ChapiHandler;
import com.sonyericsson.fifa.utils.SystemProperties;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Starts the application upgrade in a background thread.
 */
public class ApplicationUpgrade {

	private static boolean updateStarted;
	
	public static void start(final ChapiHandler chapiHandler) {
		// Set before the thread runs, so isUpdateStarted reports true even if the upgrade then
		// fails with ConnectionNotFoundException.
		updateStarted = true;
		new Thread() {
			public void run() {
				try {
					SystemProperties.upgradeApplication(chapiHandler);
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public static boolean isUpdateStarted() {
		return updateStarted;
	}
}
