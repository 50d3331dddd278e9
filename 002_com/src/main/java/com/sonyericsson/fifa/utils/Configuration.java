package com.sonyericsson.fifa.utils;

import com.sonyericsson.fifa.exceptions.NoDiskSpaceException;
import com.sonyericsson.fifa.view.FifaResources;

public class Configuration
{
	private static final String TEAM_LIST_XML_PREFIX = "/newsteamslinks_";
	private static final String TEAM_LIST_XML_SUFFIX = ".xml";
	/**
	 * Name of the Preloaded Content XML file.
	 */
	public static final String PRELOADED_CONTENT_XML = "/preloadedContent.xml";

	/**
	 * Name of static resource which holds the xml with links
	 */
	public static final String TEAM_LIST_XML = "/newsteamslinks_en.xml";

	/**
	 * Name of static resource which holds the xml with links to teams
	 */
	public static final String CONF_LINKS_XML = "/confLinks.xml";

	/*** Record store name- not used*/
	public static final String RECORDSTORE_NAME_FIFA = "/fifa_config";

	/** Default language*/
	public static final String DEFAULT_LANGUAGE = "en";

	/*** Minimum file system space for an update*/
	public static final int MINIMUN_FS_FOR_UPDATE = 250000;

	/*** Minimum storage space for an update*/
	public static final int MINIMUN_STORAGE_FOR_UPDATE = 15000;


	/*** Preloaded Library path for OSE*/
	public static final String OSE_PICTURES_FOLDER = "/img_wqvga/";

	/*** Preloaded Library path for SYMBIAN*/
	public static final String SYMBIAN_PICTURES_FOLDER = "/img_nhd/";

	/*** Preloaded Library path for EMULATOR*/
	public static final String EMULATOR_PICTURES_FOLDER = "/img_wqvga/";

	/*** Download Library path for OSE*/
	public static final String MOBILE_OSE_DOWNLOAD_IMAGES_DIRECTORY = System
			.getProperty("fileconn.dir.private");

	/*** Download Library path for SYMBIAN*/
	public static final String MOBILE_SYMBIAN_DOWNLOAD_IMAGES_DIRECTORY = new StringBuffer(
			String.valueOf(System.getProperty("fileconn.dir.graphics")))
			.append("fifa/").toString();

	/*** Root folder of the memory card*/
	public static final String MOBILE_MEMORYCARD_FOLDER = System
			.getProperty("fileconn.dir.memorycard");

	/*** Videos folder of the phone*/
	public static final String MOBILE_VIDEOS_FOLDER = System
			.getProperty("fileconn.dir.videos");

	public static final String MOBILE_SYMBIAN_VIDEOS_FOLDER_NAME = "Videos/";

	public static final String MOBILE_OSE_VIDEOS_FOLDER_NAME = "video/";

	public static final String FIFA_DEFAULT_FOLDER = "fifa";

	// Emulator-specific
	/** Preloaded folder for videos*/
	public static final String EMULATOR_VIDEOS_FOLDER = "/video/";

	/*** Download Library path for EMULATOR*/
	public static final String EMULATOR_DOWNLOAD_IMAGES_DIRECTORY = "file:///c:/image/";

	public static final boolean avoidNetworkChecks = false;

	/** EXTRA VIDEOS URL **/
	public static final String EXTRA_VIDEOS_URL = "http://content.example/wap/plugin/contentListXML.action?jobId=4716";

	/**
	 * Extra videos XML file name (used on the emulator).
	 */
	public static final String EMULATOR_EXTRA_VIDEOS_URL = "/extra_videos.xml";

	private static volatile Configuration configuration = null;

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static final Configuration getInstance()
	{
		if (configuration == null)
		{
			configuration = new Configuration();
		}

		return configuration;
	}

	private static boolean BACKGROUND_MODE = false;

	/**
	 * Returns the background mode flag and resets it.
	 * @return true if background mode was set
	 */
	public synchronized static boolean isBackgroundMode()
	{
		// Read-and-clear: after setBackgroundMode(true), only the first call returns true and
		// every later call returns false until the flag is set again.
		if (BACKGROUND_MODE)
		{
			BACKGROUND_MODE = false;
			return true;
		}
		else
		{
			return BACKGROUND_MODE;
		}
	}

	/**
	 * @param mode new background mode flag
	 */
	public synchronized static void setBackgroundMode(final boolean mode)
	{
		BACKGROUND_MODE = mode;
	}

	public String getTeamCode(final String team)
	{
		String code = null;
		return code;
	}

	public String getFeedUrl(final String teamCode)
	{
		String feedUrl = null;

		return feedUrl;
	}

	/**
	 *
	 * @return extra videos URL
	 */
	public String getExtraVideosUrl()
	{
		// Platform value 3 gets the bundled emulator XML resource; every other value gets the
		// remote list URL.
		String url = null;
		if (SystemProperties.getPhonePlatform() == SystemProperties.EMULATOR_PLATFORM)
		{
			url = EMULATOR_EXTRA_VIDEOS_URL;
		}
		else
		{
			url = EXTRA_VIDEOS_URL;
		}
		Logger.logInfo(Configuration.class,
				new StringBuffer("getExtraVideosUrl: ").append(url).toString());
		return url;
	}

	/**
	 * gets the Preloaded video directory based on the platform
	 * @return string path
	 */
	public String getPreloadedVideosDirectory()
	{
		// Platform value 3 gets the bundled emulator folder; any other value gets the phone's
		// fileconn.dir.videos folder, which is null when the device lacks that property.
		String directory = null;
		// Check for emulator - specific videos directory
		if (SystemProperties.getPhonePlatform() == SystemProperties.EMULATOR_PLATFORM)
		{
			directory = EMULATOR_VIDEOS_FOLDER;
		}
		else
		{
			directory = MOBILE_VIDEOS_FOLDER;
		}
		return directory;
	}

	/**
	 * gets the Preloaded memory video directory based on the platform.
	 * @return string path
	 */
	public String getPreloadedMemoryVideosDirectory()
	{
		String directory = null;
		// Check for emulator - specific videos directory
		if (SystemProperties.getPhonePlatform() == SystemProperties.EMULATOR_PLATFORM)
		{
			directory = EMULATOR_VIDEOS_FOLDER;
		}
		else if (SystemProperties.getPhonePlatform() == SystemProperties.OSE_PLATFORM_HB108
				|| (SystemProperties.getPhonePlatform() == SystemProperties.OSE_PLATFORM_HB209))
		{
			// If fileconn.dir.memorycard is absent, String.valueOf turns it into the text "null",
			// so the path starts with "null".
			directory = new StringBuffer(String.valueOf(MOBILE_MEMORYCARD_FOLDER))
					.append(MOBILE_OSE_VIDEOS_FOLDER_NAME).toString();
		}
		else if (SystemProperties.getPhonePlatform() == SystemProperties.SYMBIAN_PLATFORM)
		{
			directory = new StringBuffer(String.valueOf(MOBILE_MEMORYCARD_FOLDER))
					.append(MOBILE_SYMBIAN_VIDEOS_FOLDER_NAME).toString();
		}
		return directory;
	}

	/**
	 * searches for memory card space
	 * @param contentType of type string
	 * @param name of string
	 * @param fileSize of int type
	 * @return path of string type
	 * @throws NoDiskSpaceException
	 */
	public String getFilePathForDownloadableVideo(String contentType,
			final String name, final int fileSize) throws NoDiskSpaceException
	{

		// Returns the empty string when name or contentType is null, or when the type mentions
		// neither "3gp" nor "3GP"; only the 3gp branch can throw NoDiskSpaceException.
		String filePath = "";

		if ((name != null) && (contentType != null))
		{
			if ((contentType.indexOf("3gp") != -1)
					|| (contentType.indexOf("3GP") != -1))
			{
				// Example: name " My Goal " becomes "My_Goal.3gp", which is then placed after the
				// directory picked for fileSize.
				filePath = name.trim();
				// spaces in the file name are replaced
				filePath = filePath.replace(' ', '_');
				filePath = new StringBuffer(String.valueOf(filePath)).append(".3gp")
						.toString();
				filePath = new StringBuffer(String.valueOf(this.getFilePathForVideoDownloads(fileSize)))
						.append(filePath).toString();
			}
		}
		Logger.logInfo(Configuration.class,
				new StringBuffer("filePath").append(filePath).toString());

		return filePath;
	}

	public String getTeamListXML(final String language)
	{
		String xmlFileName = TEAM_LIST_XML;
		// The per-language file is used only if the jar holds it and FifaResources supports the
		// language. For example, "de" gives "/newsteamslinks_de.xml"; otherwise the English list
		// is returned.
		if (isFeedLanguageAvailable(language)
				&& FifaResources.checkLanguageAvailability(language))
		{
			xmlFileName = new StringBuffer(TEAM_LIST_XML_PREFIX).append(language)
					.append(TEAM_LIST_XML_SUFFIX).toString();
		}
		Logger.logInfo(Configuration.class,
				new StringBuffer("updateTeamList() | xml = ").append(xmlFileName).toString());
		return xmlFileName;
	}

	/**
	 * Returns the directory for a downloaded video: the memory card if it
	 * has room, otherwise the phone memory.
	 * @param videoSize size of int type
	 * @return location of string type
	 * @throws NoDiskSpaceException
	 */
	public String getFilePathForVideoDownloads(final int videoSize)
			throws NoDiskSpaceException
	{
		String location = null;
		try
		{
			// The memory card is tried first; if it lacks room, that exception is dropped and
			// phone memory is tried.
			IOUtility.assertCardSpaceAvailable(videoSize);
			location = getPreloadedMemoryVideosDirectory();
		}
		catch (NoDiskSpaceException ne)
		{
			try
			{
				IOUtility.assertMemorySpaceAvailable(videoSize);
				location = getPreloadedVideosDirectory();
			}
			catch (NoDiskSpaceException ex)
			{
				// Only the phone-memory failure reaches the caller, so the exception means neither
				// store had room for videoSize.
				throw ex;
			}
		}
		return location;
	}

	/**
	 * Checks if feed in appropriate language is present.
	 * @param language of string type.
	 * @return true if language files are present in jar
	 */
	public boolean isFeedLanguageAvailable(final String language)
	{
		boolean present = false;
		// Builds the same name as getTeamListXML, e.g. "fr" gives "/newsteamslinks_fr.xml".
		String filePath = new StringBuffer(TEAM_LIST_XML_PREFIX).append(language)
				.append(TEAM_LIST_XML_SUFFIX).toString();
		present = IOUtility.isResourceFileAvailable(filePath);
		return present;
	}

	/**
	 * Checks for feeds language , returns feeds language based on language change.
	 * @param oldLanguage :contains the last feeds downloaded language in fifa
	 * @return :the language for which feeds are downloaded.
	 */
	public String getFeedsLanguage(final String oldLanguage)
	{
		String currentLanguage = FifaResources.getLanguage().getCurrentLocale();
		String newLanguage = currentLanguage;
		Logger.logInfo(Configuration.class,
				new StringBuffer("checkFeedsLanguage | current lang = ")
						.append(currentLanguage).append(" | old lang = ").append(
								oldLanguage).toString());
		// Stored feeds are deleted only when the language really changes. If the new language has
		// no feed file and the old one was not English, feeds are deleted and English is used. If
		// the old language was English, nothing is deleted and the current locale is returned.
		if (!currentLanguage.equalsIgnoreCase(oldLanguage))
		{
			if (isFeedLanguageAvailable(currentLanguage))
			{
				FeedFileCleaner.getInstance().deleteAllFeeds();
			}
			else
			{
				// oldLanguage must be non-null here: a null old language differs from any current
				// locale, so this line is reached whenever the current language has no feed file.
				if (!oldLanguage.equalsIgnoreCase("en"))
				{
					FeedFileCleaner.getInstance().deleteAllFeeds();
					newLanguage = DEFAULT_LANGUAGE;
				}
				/*
				 * Do Nothing in case oldLanguage & newLanguage are English, as
				 * there are no updates to be done for the same.
				 */
			}
		}
		Logger.logInfo(Configuration.class,
				new StringBuffer(
						"checkFeedsLanguage | returning currentLanguage for feeds = ")
						.append(newLanguage).toString());
		return newLanguage;
	}

}
