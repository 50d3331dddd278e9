package com.sonyericsson.fifa.utils;

import com.sonyericsson.ams.Application;
import com.sonyericsson.fifa.controller.ChapiHandler;
import com.sun.lwuit.Display;
import com.sun.lwuit.plaf.UIManager;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * System Properties provides an interface to system properties on the device
 */
public class SystemProperties {

	// platform constants
	public final static int OSE_PLATFORM_HB108 = 0;

	public final static int OSE_PLATFORM_HB209 = 1;

	public final static int SYMBIAN_PLATFORM = 2;

	public final static int EMULATOR_PLATFORM = 3;

	public final static int MAX_NUMBER_FEEDS_ITEMS_TO_PARSER = 25;

	/**
	 * Milliseconds, passed to RunConnection and its timer: 15 s per upgrade check.
	 */
	private static final int CONNECTION_TIME_OUT = 15000;

	private static final String HOMESCREEN_APP_NAME = "footballfanhs";

	private static String MIDletVersion;

	private static String MIDletName;

	private static String PhoneLanguage;

	private static String PhoneModel;

	private static String UpgradeUrl;

	private static String UpgradeParameters;

	private static String UpgradeParametersHS;

	private static MIDlet midlet;

	private static Display lwuitDisplay;

	private static int displayWidth;

	private static int displayHeight;

	private static SystemProperties instance = null;

	private static int phonePlatform;

	public static String EMULATOR_USER_AGENT = "SonyEricssonW980i/R3AA Profile/MIDP-2.1 Configuration/CLDC-1.1";

	private final static String DEFAULT_STRING = "???";

	/**
	 * Must be called before using other methods
	 * 
	 * @param midletApp
	 *            the running MIDlet
	 */
	public static void initialize(MIDlet midletApp) {
		// Only the first call takes effect; later calls keep the first MIDlet and the values read
		// then.
		if (instance == null) {
			midlet = midletApp;
			lwuitDisplay = Display.getInstance();
			// Created after midlet and lwuitDisplay are set, because the constructor reads both.
			instance = new SystemProperties();
		}
	}

	/**
	 * Class constructor
	 */
	private SystemProperties() {
		displayWidth = lwuitDisplay.getDisplayWidth();
		displayHeight = lwuitDisplay.getDisplayHeight();
		MIDletVersion = midlet.getAppProperty("MIDlet-Version");
		MIDletName = midlet.getClass().getName();
		PhoneLanguage = System.getProperty("microedition.locale");
		MIDletVersion = midlet.getAppProperty("MIDlet-Version");
		// Remove the firmware info from the platform string
		PhoneModel = System.getProperty("microedition.platform");
		// Needs a '/' in the platform string; "ABC/R1A" gives "ABC".
		PhoneModel = PhoneModel.substring(0, PhoneModel.indexOf("/"));
		UpgradeUrl = midlet.getAppProperty("SEMC-Server-URL");
		// With version 1.2 this is "?type=app&revision=1.2", appended to the SEMC-Server-URL
		// property.
		UpgradeParameters = new StringBuffer().append("?type=app&revision=").append(MIDletVersion).toString();
		UpgradeParametersHS = new StringBuffer().append("?type=hs&revision=").append(MIDletVersion).toString();
	}

	/**
	 * Returns the given MIDlet application property
	 * 
	 * @return, a String that is the value of the property
	 */
	public static String getAppProperty(String property) {
		return midlet.getAppProperty(property);
	}

	/**
	 * Getter for the MIDlet version.
	 * 
	 * @return, a String that represents the midlet version.
	 */
	public static String getMidletVersion() {
		return MIDletVersion;
	}

	/**
	 * Minimize the current midlet
	 * */
	public static void minimizeApplication() {
		javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(midlet);
		// Setting no current displayable asks the platform to move the MIDlet to the background.
		display.setCurrent(null);
	}

	/**
	 * restores the current midlet back to foreground
	 */
	public static void restoreApplication() {
		try {
			Display.getInstance().minimizeApplication();
			Display.getInstance().restoreMinimizedApplication();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the main midlet path
	 * 
	 * @return
	 * */
	public static String getMainMidletPath() {
		String midletPath = null;
		if (midlet != null) {
			midletPath = midlet.getClass().getName();
		}
		return midletPath;
	}

	/**
	 * Execute a platform request
	 */
	public static void platformRequest(String param) throws ConnectionNotFoundException {
		midlet.platformRequest(param);
	}

	/**
	 * Upgrades the current version of the app
	 * 
	 * @param chapiHandler
	 *            Chapi handler instance
	 */
	public static boolean upgradeApplication(ChapiHandler chapiHandler) throws ConnectionNotFoundException {

		boolean isUpgradeOK = false;
		try {
			String urlWithTokens = null;

			int responseCode = 0;

			boolean hasNet = IOUtility.hasNetworkingConnection();

			if (hasNet) {
				urlWithTokens = new StringBuffer().append(UpgradeUrl).append(UpgradeParameters).toString();

				RunConnection runConn = new RunConnection(urlWithTokens, CONNECTION_TIME_OUT);
				runConn.setHttpRequestMode(HttpConnection.GET);
				runConn.setHttpRequestProperty("User-Agent", PhoneModel);
				runConn.go();

				responseCode = runConn.getResponseCode();
				runConn.close();

				// Only HTTP 200 or 302 counts. Anything else returns false, including the initial
				// 503 that is left when no code was read.
				if ((responseCode == HttpConnection.HTTP_OK) || (responseCode == HttpConnection.HTTP_MOVED_TEMP)) {
					// Set before platformRequest, so a failing platform request is caught below
					// and true is still returned.
					isUpgradeOK = true;

					midlet.platformRequest(new StringBuffer().append(UpgradeUrl).append(UpgradeParameters).toString());

					// Off Symbian, a running homescreen is stopped after the request.
					if ((SYMBIAN_PLATFORM != getPhonePlatform()) && chapiHandler != null && isHomescreenStarted()) {
						chapiHandler.changeWidgetStatus("stopHomescreen", true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpgradeOK;
	}

	/**
	 * Upgrades the current version of the HomeScreen
	 * 
	 * @param chapiHandler
	 *            Chapi handler instance
	 * @return boolean true/false if the upgrade was executed or not.
	 */
	public static boolean upgradeHomeScreen(ChapiHandler chapiHandler) throws ConnectionNotFoundException {

		boolean isUpgradeOK = false;

		try {
			String urlWithTokens = null;

			int responseCode = 0;

			// Revision sent when the homescreen application is not installed.
			String versionHS = "1.0";

			boolean hasNet = IOUtility.hasNetworkingConnection();

			// Never attempted on Symbian; false is returned there.
			if (hasNet && getPhonePlatform() != SYMBIAN_PLATFORM) {
				Application application = IOUtility.getJavaApplication(HOMESCREEN_APP_NAME);

				if (application != null) {
					versionHS = application.getProperty("MIDlet-Version");
				}

				// Overwrites the value built in the constructor with the installed homescreen
				// version.
				UpgradeParametersHS = new StringBuffer().append("?type=hs&revision=").append(versionHS).toString();

				urlWithTokens = new StringBuffer().append(UpgradeUrl).append(UpgradeParametersHS).toString();

				RunConnection runConn = new RunConnection(urlWithTokens, CONNECTION_TIME_OUT);
				runConn.setHttpRequestMode(HttpConnection.GET);
				runConn.setHttpRequestProperty("User-Agent", PhoneModel);
				runConn.go();

				responseCode = runConn.getResponseCode();
				runConn.close();

				if ((responseCode == HttpConnection.HTTP_OK) || (responseCode == HttpConnection.HTTP_MOVED_TEMP)) {
					isUpgradeOK = true;

					midlet.platformRequest(new StringBuffer().append(UpgradeUrl).append(UpgradeParametersHS).toString());

					if (chapiHandler != null && isHomescreenStarted()) {
						chapiHandler.changeWidgetStatus("stopHomescreen", true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpgradeOK;
	}

	/**
	 * Method to verify is the Homescreen is started or not
	 * 
	 * @return boolean true - homescreen started, false - homescreen not started
	 */
	private static boolean isHomescreenStarted() {
		Application appHomescreen = IOUtility.getJavaApplication(HOMESCREEN_APP_NAME);
		if (appHomescreen != null) {
			return appHomescreen.isStarted();
		} else {
			return false;
		}
	}

	/**
	 * Method to verify is the Homescreen is installed or not
	 * 
	 * @return boolean true - homescreen installed, false - homescreen not installed
	 */
	public static boolean isHSInstalled() {
		if (IOUtility.getJavaApplication(HOMESCREEN_APP_NAME) != null) {
			return true;
		} else {
			return false;
		}
	}

	/* Getters */

	/**
	 * Get Display Width
	 * 
	 * @return Display Width in pixels
	 */
	public static int getDisplayWidth() {
		return displayWidth;
	}

	/**
	 * Get Display Height in Pixels
	 * 
	 * @return Display Height in pixels
	 */
	public static int getDisplayHeight() {
		return displayHeight;
	}

	/**
	 * Detects the phone platform and sets the touch screen mode accordingly.
	 * 
	 * @return Returns the phone platform type defined.
	 */
	public static int getPhonePlatform() {
		// Recomputed on every call. Touch mode is first reset to false and then set again only for
		// SJP, so every caller, RunConnection.run included, also changes display state.
		String platform = System.getProperty("microedition.platform");
		Display.getInstance().setTouchScreenDevice(false);
		if (platform.indexOf("SDK") != -1) {
			phonePlatform = EMULATOR_PLATFORM;
		} else {
			String javaPlatform = System.getProperty("com.sonyericsson.java.platform");
			// "SDK" in the platform string is checked first; otherwise this property must be
			// present. SJP is matched before JP-8.5, and anything else is HB108.
			if (javaPlatform.indexOf("SJP") != -1) {
				Display.getInstance().setTouchScreenDevice(true);
				// set the tactile touch duration
				UIManager.getInstance().getLookAndFeel().setTactileTouchDuration(10);
				phonePlatform = SYMBIAN_PLATFORM;
			} else if (javaPlatform.indexOf("JP-8.5") != -1) {
				phonePlatform = OSE_PLATFORM_HB209;
			} else {
				phonePlatform = OSE_PLATFORM_HB108;
			}
		}
		return phonePlatform;
	}

	/**
	 * Checks if the exception was thrown because the phone has no network
	 * settings. The message looked for is <i>No network settings</i>, or
	 * <i>-3</i> on the Symbian platform.
	 * 
	 * @param e
	 * @return boolean <code>true</code> - exception was thrown because of no
	 *         network settings.<p>
	 *         boolean <code>false</code> - exception was thrown because of a
	 *         different issue.
	 */
	public static boolean isNoInternetSettingsException(Exception e) {
		// The text searched for depends on the platform, and a null message gives false. Calling
		// getPhonePlatform here also resets the touch mode.
		String searchedText = "No network settings";
		if (getPhonePlatform() == SYMBIAN_PLATFORM) {
			searchedText = "-3";
		}
		String exceptionMessage = e.getMessage();
		boolean contains = false;
		if (exceptionMessage != null) {
			if (exceptionMessage.indexOf(searchedText) != -1) {
				contains = true;
			}
		}
		return contains;
	}

	/**
	 * Checks if an exception is thrown because a connection is not found.
	 * 
	 * This is the case for any <code>ConnectionNotFoundException</code>, for
	 * an exception without a message, and for one whose message contains
	 * <i>Host not found</i>.
	 * 
	 * @param e
	 * @return boolean <code>true</code> - exception was thrown because of no
	 *         connection.<p>
	 *         boolean <code>false</code> - exception was thrown because of a
	 *         different issue.
	 */
	public static boolean isConnectionNotFoundException(Exception e) {
		boolean contains = false;
		if (e instanceof ConnectionNotFoundException) {
			contains = true;
		} else {
			String searchedText = "Host not found";
			String exceptionMessage = e.getMessage();

			if (exceptionMessage != null) {
				if (exceptionMessage.indexOf(searchedText) != -1) {
					contains = true;
				}
			} else {
				contains = true;
			}
		}
		return contains;
	}

	public static javax.microedition.lcdui.Display getLCDUIDisplay() {
		return javax.microedition.lcdui.Display.getDisplay(midlet);
	}

	public static String getMidletName() {
		return MIDletName;
	}

	public static String getContentType(String filename) {
		String contentType = null;
		// Case-sensitive; any other extension gives null.
		if (filename.endsWith(".3gp")) {
			contentType = "video/3gpp";
		} else if (filename.endsWith(".mp4")) {
			contentType = "video/mpeg4";
		}
		return contentType;
	}

	/**
	 * Transforms a file path to a file name.
	 * 
	 * @param filepath
	 *            The path of the file.
	 * @return a file name of <code>null</code> if is not possible to get a file
	 *         name.
	 */
	public static String getFilename(String filepath) {
		int index = filepath.lastIndexOf('/') + 1;
		String filename = filepath.substring(index);

		if (filename.endsWith(".mp4")) {
			// indexOf finds the first occurrence, so "x.mp4.mp4" gives "x". Other extensions, or a
			// different case, return null.
			index = filename.indexOf(".mp4");
			if (index > -1) {
				return filename.substring(0, index);
			}
		} else if (filename.endsWith(".3gp")) {
			index = filename.indexOf(".3gp");
			if (index > -1) {
				return filename.substring(0, index);
			}
		}
		return null;
	}

	/**
	 * This function is used to clear all html tags and entities and repeated
	 * white spaces in the string.
	 * 
	 * @param string
	 *            containing html tags.
	 * @return String
	 */
	public static final String clearHtmlString(String string) {
		// '<', '#' or an '&' with a ';' after it and no space between starts skipping until '>'
		// or ';', and those two are always dropped, even outside tags. "<b>Hi</b>&#38; x" and
		// "<b>Hi</b>&amp; x" give "Hi x"; "Tom & Jerry" stays.
		StringBuffer newString = new StringBuffer(string.length());
		boolean blankChar = false;
		boolean clearAfter = false;

		char[] stringChars = string.toCharArray();

		for (int i = 0; i < stringChars.length; i++) {
			char character = stringChars[i];

			if (!clearAfter || character == '>' || character == ';') {

				// Only ' ' is collapsed, and a run keeps every other space: two spaces give one,
				// three give two.
				if (character == ' ') {
					if (blankChar) {
						blankChar = false;
					} else {
						blankChar = true;
						newString.append(' ');
					}
				} else {
					blankChar = false;
					if (character == '<' || character == '#' || (character == '&' && string.indexOf(';', i) > i
							&& string.substring(i, string.indexOf(';', i)).indexOf(' ') == -1)) {
						clearAfter = true;
					} else if (character == '>' || character == ';') {
						clearAfter = false;
					} else {
						newString.append(character);
					}
				}
			}
		}
		return newString.toString();
	}

	/**
	 * Remove all unwanted character from string
	 * 
	 * @param input
	 *            Is the input string to be filtered.
	 * @return String
	 */
	public static final String removeTrashCharacters(String input) {
		// "a?b=c" becomes "a_b_c".
		String newString = input.replace('?', '_');
		newString = newString.replace('=', '_');
		newString = newString.replace('%', '_');
		newString = newString.replace('&', '_');
		return newString;
	}

	/**
	 * Transform a date String into Calendar object The String must have the
	 * format: [DAY OF WEEK] [DAY OF MONTH] [MONTH] [YEAR] [HOUR] [TIMEZONE]
	 * 
	 * @param time
	 * @return
	 */
	public static Calendar getTimeCalendar(String time) {
		// Tokens are read by position. Missing ones leave the current date and time fields in
		// place, and tokens past the sixth are ignored. Null or empty input fails on
		// timeSplit.length, since splitString returns null.
		int dayOfWeek = -1;
		int day = -1;
		int month = -1;
		int year = -1;
		int hour = -1;
		int minute = -1;
		int second = -1;
		String timeZone = null;

		final String[] timeSplit = SystemProperties.splitString(time, ' ');

		for (int i = 0; i < timeSplit.length; i++) {
			switch (i) {
			case 0: // day of week
				dayOfWeek = DateConstants.getDayOfWeek(timeSplit[i]);
				break;
			case 1: // day of month
				day = Integer.parseInt(timeSplit[i]);
				break;
			case 2: // month
				month = DateConstants.getMonthOfYear(timeSplit[i]);
				break;
			case 3: // year
				year = Integer.parseInt(timeSplit[i]);
				break;
			case 4: // time
				final int[] timeArray = SystemProperties.parseTimeToInt(timeSplit[i]);
				hour = timeArray[0];
				minute = timeArray[1];
				second = timeArray[2];
				break;
			case 5: // timezone
				timeZone = timeSplit[i];
				break;

			default:
				break;
			}
		}

		// Without a sixth token the time is read as GMT.
		if (timeZone == null) {
			timeZone = "GMT";
		}
		TimeZone defaultTimeZone = TimeZone.getTimeZone(timeZone);

		Calendar calendar = Calendar.getInstance(defaultTimeZone);

		if (dayOfWeek != -1) {
			calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		}
		if (day != -1) {
			calendar.set(Calendar.DAY_OF_MONTH, day);
		}
		if (month != -1) {
			calendar.set(Calendar.MONTH, month);
		}
		if (year != -1) {
			calendar.set(Calendar.YEAR, year);
		}

		if (hour != -1) {
			calendar.set(Calendar.HOUR_OF_DAY, hour);
		}
		if (minute != -1) {
			calendar.set(Calendar.MINUTE, minute);
		}
		if (second != -1) {
			calendar.set(Calendar.SECOND, second);
		}

		return calendar;
	}

	public static int[] parseTimeToInt(String time) {
		final int[] timeArray = new int[3];

		// "12:30" gives {12, 30, -1}; non-numeric parts throw NumberFormatException.
		final String[] timeSplit = SystemProperties.splitString(time, ':');

		int hour = -1;
		int minute = -1;
		int second = -1;

		for (int i = 0; i < timeSplit.length; i++) {
			switch (i) {
			case 0: // hour
				hour = Integer.parseInt(timeSplit[i]);
				break;
			case 1: // minute
				minute = Integer.parseInt(timeSplit[i]);
				break;
			case 2: // second
				second = Integer.parseInt(timeSplit[i]);
				break;
			default:
				break;
			}
		}

		timeArray[0] = hour;
		timeArray[1] = minute;
		timeArray[2] = second;

		return timeArray;
	}

	/**
	 * Split/tokenizes a string in several similar to java.util.StringTokenizer
	 * but works on J2ME
	 */
	public static final String[] splitString(String input, char separator) {
		// Null and empty input give null rather than an empty array, so callers must check before
		// reading length.
		if (input == null) {
			return null;
		}
		int textSize = input.length();
		if (textSize == 0) {
			return null;
		}

		Vector list = new Vector();
		int start = 0;
		boolean allow = false;
		// Consecutive separators produce no empty tokens, but a whitespace-only token trims to "":
		// "a, ,b" split on ',' gives {"a", "", "b"}.
		for (int i = 0; i < textSize; i++) {
			if (input.charAt(i) == separator) {
				if (allow) {
					list.addElement(input.substring(start, i).trim());
					allow = false;
				}
				start = i + 1;
				continue;
			} else {
				allow = true;
			}
		}
		if (allow) {
			list.addElement(input.substring(start, textSize).trim());
		}
		String[] elements = new String[list.size()];
		list.copyInto(elements);

		return elements;
	}

	/**
	 * Method used to compare which of two calendars occurred first.
	 * 
	 * @param first
	 * @param second
	 * @return 1 if second is after first, -1 otherwise.
	 */
	public static final int compareCalendar(Calendar first, Calendar second) {
		int i = 0;

		// Equal calendars give -1; 0 is never returned.
		if (second.after(first)) {
			i = 1;
		} else {
			i = -1;
		}

		return i;
	}

	/**
	 * Method to check is the connection is not on home network. When the
	 * connection is attempted when the mobile is on foreign network it returns
	 * true on this check
	 * 
	 * @return true if roaming false if not roming
	 * */
	public static boolean isRoaming() {
		boolean retValue = false;

		String isHome = System.getProperty("com.sonyericsson.net.isonhomeplmn");
		String rat = System.getProperty("com.sonyericsson.net.rat");
		String netstatus = System.getProperty("com.sonyericsson.net.status");

		// Any missing property means not roaming. The status must be none of the three listed
		// values, and isHome must read "false".
		if ((rat != null) &&
				(netstatus != null) &&
				!netstatus.equalsIgnoreCase("No Network") &&
				!netstatus.equalsIgnoreCase("Home PLMN") &&
				!netstatus.equalsIgnoreCase("Forbidden") &&
				(isHome != null) &&
				isHome.equalsIgnoreCase("false")) {
			retValue = true;
		}
		return retValue;
	}

	/**
	 * Is the phone in flight mode
	 * 
	 * @return the status
	 */
	public static boolean isFlightMode() {
		boolean retValue = false;

		final String rat = System.getProperty("com.sonyericsson.net.rat");
		// A missing rat property is read as flight mode; isRoaming reads the same property.
		if (rat == null) {
			retValue = true;
		}
		return retValue;
	}

	/**
	 * @return the phoneLanguage
	 */
	public static String getPhoneLanguage() {
		return SystemProperties.PhoneLanguage;
	}

	/**
	 * @param phoneLanguage
	 *            the phoneLanguage to set
	 */
	public static void setPhoneLanguage(String phoneLanguage) {
		PhoneLanguage = phoneLanguage;
	}

	public static String convertUnicodeToString(String str) {
		char[] chars = str.toCharArray();
		StringBuffer ret = new StringBuffer();

		int x = 0;
		while (x < chars.length) {
			char ch = chars[x++];
			if (ch != '\\') {
				//non-escape char; just add and proceed
				ret.append(ch);
				continue;
			}

			ch = chars[x++];

			if (ch != 'u') {
				//not a unicode escape, check if it is a standard escape
				switch (ch) {
				case 'n':
					ch = '\n';
					break;
				case 'r':
					ch = '\r';
					break;
				case 't':
					ch = '\t';
					break;
				case 'f':
					ch = '\f';
					break;
				}

				ret.append(ch);
				continue;
			}

			//must be a hex escape then...
			int code = 0;

			// Takes exactly four hex digits, each shifted in by 4 bits: 0041 gives 0x41, 'A'. Any
			// other character returns "???" for the whole string.
			for (int i = 0; i < 4; ++i) {
				ch = chars[x++];

				if (ch >= '0' && ch <= '9')
					code = (code << 4) + (ch - '0');
				else if (ch >= 'a' && ch <= 'f')
					code = (code << 4) + 10 + (ch - 'a');
				else if (ch >= 'A' && ch <= 'F')
					code = (code << 4) + 10 + (ch - 'A');
				else
					return DEFAULT_STRING;
			}

			ret.append((char) code);
		}

		return ret.toString();
	}
}
