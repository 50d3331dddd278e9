package com.sonyericsson.fifa.utils;

import java.io.IOException;

public class FeedUtility
{
	public static final String THUMB_FILE_PREFIX = "thumb_";

	public static final String PREVIEW_THUMBNAILS_FOLDER = "Fifa_Previews";

	private String preloadedImagesDirectory;

	private static FeedUtility utility = null;

	public static FeedUtility getInstance()
	{
		if (utility == null)
		{
			utility = new FeedUtility();
		}
		return utility;
	}

	/** It generates a complete path for downloading the enclosure.
	 *  Also , creates the required directories on the filesystem if not present
	 *  @param httpAddress - contain the address where the enclosure is stored
	 *  @param teamCode - the name of team, is used for creating a directory
	 *
	 */
	public String getFilePathForDownload(final String httpAddress,
			final String teamCode)
	{
		// Example: team code "ARG" and an address ending in "/pic.jpg" give "<download
		// dir>ARG/pic.jpg", after removeTrashCharacters is applied to the name.
		String filePath = new StringBuffer(String.valueOf(getDownloadImageDirectory()))
				.append(teamCode).append("/").toString();

		try
		{
			// A failure to create the folder is ignored, so the returned path may point into a
			// folder that does not exist.
			IOUtility.createDirectories(filePath);
		}
		catch (IOException e)
		{
		}

		// With no '/' in the address, lastIndexOf gives -1 and the whole address becomes the file
		// name.
		int beginIndex = httpAddress.lastIndexOf('/');
		String httpAddressString = SystemProperties.removeTrashCharacters(httpAddress
				.substring(beginIndex + 1));
		filePath = new StringBuffer(String.valueOf(filePath)).append(httpAddressString)
				.toString();

		return filePath;
	}

	/**
	 * It generates a complete URL for thumbnail path to be stored for enclosure
	 * @param enclosurePath
	 * @return thumbnail path
	 */
	public String getFilePathForThumbnail(final String enclosurePath)
	{

		// Example: ".../ARG/pic.jpg" becomes ".../ARG/thumb_pic.jpg". A path with no '/' gets just
		// the "thumb_" prefix.
		int beginIndex = enclosurePath.lastIndexOf('/');
		String fileName = enclosurePath.substring(beginIndex + 1);
		String folder = enclosurePath.substring(0, beginIndex + 1);
		String filePath = new StringBuffer(String.valueOf(folder)).append(THUMB_FILE_PREFIX)
				.append(fileName).toString();

		return filePath;
	}

	/**
	 * It generates a complete URL for preview thumbnail path to be stored for onlinecontent
	 * @param url
	 * @param mimeType
	 * @return preview thumbnail path
	 */
	public String getFilePathForPreviewThumbnails(final String url,
			final String mimeType)
	{
		// The extension goes after the full downloaded name. For an unrecognised type the
		// extension is null, and StringBuffer appends the text "null".
		String filePath = new StringBuffer(String.valueOf(getFilePathForDownload(
				url, PREVIEW_THUMBNAILS_FOLDER))).append(
				getExtensionForMimeType(mimeType)).toString();
		return filePath;
	}

	/**
	 * gets the file extension for a mime type.
	 * @param mimeType type of string.
	 * @return type of string
	 */
	public String getExtensionForMimeType(final String mimeType)
	{
		String fileExtension = null;
		// mimeType must be non-null. Only all-lower or all-upper spellings match, so "Jpeg" gives
		// null.
		if ((mimeType.indexOf("jpeg") != -1)
				|| (mimeType.indexOf("JPEG") != -1)
				|| (mimeType.indexOf("jpg") != -1)
				|| (mimeType.indexOf("JPG") != -1))
		{
			fileExtension = ".jpg";
		}
		else if ((mimeType.indexOf("gif") != -1) || (mimeType.indexOf("GIF") != -1))
		{
			fileExtension = ".gif";
		}

		return fileExtension;
	}

	/**
	 * Returns the download image directory.
	 * @return directory of type string.
	 */
	public String getDownloadImageDirectory()
	{
		String directory = null;

		// Values 0 and 1 use fileconn.dir.private, 2 creates and uses graphics "fifa/", 3 uses the
		// emulator folder, and anything else falls back to the preloaded images folder, which may
		// be null.
		switch (SystemProperties.getPhonePlatform())
		{

			case SystemProperties.OSE_PLATFORM_HB108 :
			case SystemProperties.OSE_PLATFORM_HB209 :
				directory = Configuration.MOBILE_OSE_DOWNLOAD_IMAGES_DIRECTORY;
				break;
			case SystemProperties.SYMBIAN_PLATFORM :
				try
				{
					IOUtility.createDirectories(Configuration.MOBILE_SYMBIAN_DOWNLOAD_IMAGES_DIRECTORY);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				directory = Configuration.MOBILE_SYMBIAN_DOWNLOAD_IMAGES_DIRECTORY;
				break;
			case SystemProperties.EMULATOR_PLATFORM :
				directory = Configuration.EMULATOR_DOWNLOAD_IMAGES_DIRECTORY;
				break;
			default :
				directory = getPreloadedImagesDirectory();
				break;
		}

		return directory;
	}

	/**
	 * Returns the preloaded image directory.
	 *
	 * @return String directory path with "/" at the end of the String value.
	 */
	public String getPreloadedImagesDirectory()
	{
		/*
		 * If directory is not created at this moment, find the correct one.
		 */
		if (preloadedImagesDirectory == null)
		{
			// The result is cached once non-null. Values outside 0 to 3 leave it null, so the
			// lookup runs again on the next call.
			switch (SystemProperties.getPhonePlatform())
			{

				case SystemProperties.OSE_PLATFORM_HB108 :
				case SystemProperties.OSE_PLATFORM_HB209 :
					preloadedImagesDirectory = Configuration.OSE_PICTURES_FOLDER;
					break;
				case SystemProperties.SYMBIAN_PLATFORM :
					preloadedImagesDirectory = Configuration.SYMBIAN_PICTURES_FOLDER;
					break;
				case SystemProperties.EMULATOR_PLATFORM :
					preloadedImagesDirectory = Configuration.EMULATOR_PICTURES_FOLDER;
					break;
				default :
					break;
			}
		}
		return preloadedImagesDirectory;
	}
}
