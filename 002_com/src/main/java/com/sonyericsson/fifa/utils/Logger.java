package com.sonyericsson.fifa.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Provides writing logs entries to the console and optionally to a file.
 */

public final class Logger {

	// Error levels
	public static final int INFO = 0;
	public static final int WAR = 1;
	public static final int ERROR = 2;
	public static final int FAT = 3;

	/**
	 * While false, the constructor opens no file and only the console is written.
	 */
	public static final boolean SAVE_LOG_FILE = false;
	public static final boolean LOG_ON = true;

	/**
	 * Relies on the property value ending with a separator; a null value is appended as the text
	 * "null".
	 */
	public static final String LOG_FOLDER = new StringBuffer().append(System.getProperty("fileconn.dir.videos")).append("logger/").toString();

	private static final String FILE_PATH_TXT = new StringBuffer().append(LOG_FOLDER).append("Trace").toString();

	private static final String FILE_PATH_TXT_EXT = ".TXT";

	private static int level = INFO;

	/**
	 * Built once, when the class initializes: Trace + getDateStr() + .TXT.
	 */
	private static String logFileUrl = new StringBuffer().append(FILE_PATH_TXT).append(getDateStr()).append(
			FILE_PATH_TXT_EXT).toString();

	private static boolean saveFile = SAVE_LOG_FILE;

	private static FileConnection fileConnector = null;

	private static DataOutputStream stream = null;

	/**
	 * Must stay below saveFile, fileConnector and stream. Static initializers run in text order,
	 * so an instance created earlier would see saveFile unset, and its handles would then be reset
	 * to null.
	 */
	private final static Logger logger = new Logger();

	/**
	 * Gets the logger instance.
	 * 
	 * @return
	 */
	public static Logger getInstance() {
		return logger;
	}

	private Logger() {
		if (saveFile) {
			openFile();
		}
	}

	/**
	 * Closes the log file, if open.
	 */
	public void cleanUp() {
		closeFile();
	}

	/**
	 * Write the given trace information if the trace level is at least the
	 * current log level
	 * 
	 * @param level
	 * @param trace
	 */
	public static void log(int level, Object trace) {
		printDebug(level, trace);
	}

	/**
	 * Logs an INFO trace prefixed with the simple class name.
	 * 
	 * @param clazz
	 * @param trace
	 */
	public static void logInfo(Class clazz, Object trace) {

		String classname = clazz.getName();
		// lastIndexOf gives -1 for a class without a package, so substring(0) keeps the whole
		// name; "a.b.Foo" becomes "[Foo] ".
		int packageindex = classname.lastIndexOf('.');

		printDebug(INFO, new StringBuffer().append("[").append(classname.substring(packageindex + 1)).append("] ").append(trace).toString());
	}

	/**
	 * Logs an ERROR trace prefixed with the simple class name.
	 * 
	 * @param clazz
	 * @param trace
	 */
	public static void logError(Class clazz, Object trace) {

		String classname = clazz.getName();
		int packageindex = classname.lastIndexOf('.');

		printDebug(ERROR, new StringBuffer().append("[").append(classname.substring(packageindex + 1)).append("] ").append(trace).toString());
	}

	// function to print debug information
	private static void printDebug(int traceLevel, Object trace) {
		// level is INFO, the lowest value, so every trace passes this check.
		if ((traceLevel >= level) && LOG_ON) {
			System.out.println(new StringBuffer().append("DBG_").append(traceLevel).append(": ").append(trace).toString());

			// Any failure, a null stream included, turns file logging off for the rest of the run.
			if (saveFile) {
				// save to file system
				try {
					byte[] bytes = new StringBuffer().append("DBG_").append(traceLevel).append(": ").append(trace).append("\n").toString().getBytes();
					stream.write(bytes);
					stream.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
					saveFile = false;
				} catch (Exception ex) {
					ex.printStackTrace();
					saveFile = false;
				}
			}
		}
	}

	// function to open file
	private static synchronized void openFile() {
		try {
			System.out.println(new StringBuffer().append("[Logger] ").append(logFileUrl).toString());
			fileConnector = (FileConnection) Connector.open(logFileUrl);
			// Only a missing file triggers the folder check, and mkdir creates just the last
			// folder level.
			if (!fileConnector.exists()) {
				FileConnection dirCon = (FileConnection) Connector.open(LOG_FOLDER);
				if (!dirCon.exists())
					dirCon.mkdir();
				fileConnector.create();
			}
			stream = fileConnector.openDataOutputStream();
			// File logging is enabled only once the stream exists.
			saveFile = true;
		} catch (IOException e) {
			saveFile = false;
			System.out.println(new StringBuffer().append("[Logger.openFile()] failed ").append(e.getMessage()).toString());
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("[Logger.openFile()] failed ").append(e.getMessage()).toString());
			e.printStackTrace();
			saveFile = false;
		}
	}

	// function to close file
	private static synchronized void closeFile() {
		try {
			if (stream != null)
				stream.close();
			if (fileConnector != null)
				fileConnector.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// function to get date
	private static String getDateStr() {
		String dateStr = null;
		Calendar calendar = null;
		int year = 0;
		// Calendar months are zero-based, so one is added
		int month = 0;
		int day = 0;
		int hour = 0;
		int min = 0;
		int sec = 0;
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		// HOUR is the 12-hour field, 0 to 11.
		hour = calendar.get(Calendar.HOUR);
		min = calendar.get(Calendar.MINUTE);
		sec = calendar.get(Calendar.SECOND);
		// Fields are appended unpadded, so month 1 day 12 and month 11 day 2 both give "112".
		dateStr = new StringBuffer().append(Integer.toString(year)).append(Integer.toString(month)).append(Integer.toString(day)).append(Integer.toString(hour)).append(Integer.toString(min)).append(Integer.toString(sec)).toString();
		return dateStr;
	}

}
