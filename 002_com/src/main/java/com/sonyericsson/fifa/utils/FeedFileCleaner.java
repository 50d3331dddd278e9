package com.sonyericsson.fifa.utils;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.Feed;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.data.feed.FeedListener;
import com.sonyericsson.fifa.datastore.FeedDB;
import com.sonyericsson.fifa.datastore.OnlineContentDB;
import com.sonyericsson.fifa.datastore.TeamLatestNewsDB;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Class for cleaning the File System and deleting files/folders which
 * are deletable from the File System.
 */
public class FeedFileCleaner implements FeedListener
{
	/**
	 * Maps file URLs to a Boolean protect flag. Every setProtected call stores true, and isProtected
	 * treats a missing entry as unprotected.
	 */
	private static final Hashtable protectedFiles = new Hashtable();

	/**
	 * filterFiles appends to and returns this same Vector on every call.
	 */
	private static final Vector allFiles = new Vector();

	private static final String ALL_FILES = "*";

	/**
	 * Resolved once at class load, so the cleaner walks the folder chosen for the platform known
	 * at that time.
	 */
	private static String rootFolder = FeedUtility.getInstance()
			.getDownloadImageDirectory();

	/**
	 * Read and written only under lock. Set when a cleanup thread starts and cleared by that
	 * thread when it finishes, so only one cleanup runs at a time.
	 */
	static boolean isCleanerRunning = false;

	static Object lock = new Object();

	private static FeedFileCleaner cleanerInstance = new FeedFileCleaner();

	/**
	 *  Returns an instance of the local class.
	 * @return :an instance to FeedFileCleaner class.
	 */
	public static FeedFileCleaner getInstance()
	{
		return cleanerInstance;
	}

	/*
	 * Adds feeds record to the protected file list
	 * @param :feed of type Feed Whose (image/Thumbnails) has to be marked as protected
	 */
	private void addProtectedFeed(final Feed newFeed)
	{
		if (newFeed != null)
		{
			Vector items = newFeed.getItems();
			int size = items.size();
			for (int x = 0; x < size; x++)
			{
				setProtected(((FeedItem) items.elementAt(x)).getEnclosure().getPath(),
						true);
				setProtected(((FeedItem) items.elementAt(x)).getEnclosure()
						.getThumbPath(), true);
			}
		}
	}

	/*
	 * Deletes all files that are non-protected from the file system
	 */
	/**
	 * cleans the FeedFile by deleting the non-protected files from the File System.
	 */
	public void cleanUpFeedFiles()
	{
		// Order matters: every stored feed enclosure and online preview is marked protected before
		// the folder scan, so the scan deletes only files no record refers to.
		FeedDB db = null;
		Vector teams = FeedDB.retrieveTeamsWithFeeds();
		int teamCount = teams.size();
		for (int x = 0; x < teamCount; x++)
		{
			String team = (String) teams.elementAt(x);
			if (team != null)
			{
				db = new FeedDB(team);
				Feed feed = db.retrieveFeed();
				if (feed != null)
				{
					addProtectedFeed(feed);
				}
			}
		}

		// Read from the store: a new OnlineContentList would take over the download events
		// (OnlineContent has one listener) from the list the videos view listens to.
		Enumeration e = new OnlineContentDB().retrieveOnlineContent().elements();

		while (e.hasMoreElements())
		{
			OnlineContent onlineContent = (OnlineContent) e.nextElement();
			setProtected(onlineContent.getPreviewPath(), true);
		}

		Vector files = filterFiles(rootFolder, ALL_FILES);
		int total = files.size();
		for (int y = 0; y < total; y++)
		{
			String fileUrl = (String) files.elementAt(y);
			// Matching is by exact string, so stored paths must have the same form as the URLs
			// FileConnection.getURL() returns, or the file is deleted.
			boolean protect = isProtected(fileUrl);
			if (!protect)
			{
				Logger.logInfo(FeedFileCleaner.class,
						new StringBuffer("[TRACE] cleanUpFeedFiles | DELETE = ")
								.append(fileUrl).toString());
				IOUtility.deleteFiles(fileUrl);
			}

		}
	}

	public void deleteAllFeeds()
	{
		// Only the per-team feed and latest-news record stores are removed; downloaded files stay
		// until a cleanup run.
		FeedDB db = null;
		TeamLatestNewsDB latestNewsDB = null;
		Vector teams = FeedDB.retrieveTeamsWithFeeds();
		int teamCount = teams.size();
		for (int x = 0; x < teamCount; x++)
		{
			String team = (String) teams.elementAt(x);
			if (team != null)
			{
				db = new FeedDB(team);
				db.deleteRecordStore();
				latestNewsDB = new TeamLatestNewsDB(team);
				latestNewsDB.deleteRecordStore();
			}
		}
	}

	/*
	 * Adds File path to the protected Hashtable
	 * @param : filePath of type String to be added to the protected hashtable
	 * @param : protect of type boolean
	 */
	private void setProtected(final String filePath, final boolean protect)
	{
		synchronized (protectedFiles)
		{
			// Null paths are skipped because Hashtable does not accept null keys.
			if (filePath != null)
			{
				protectedFiles.put(filePath, new Boolean(protect));
			}
		}
	}

	/*
	 * Checks whether the filePath exists in the protected Hashtable
	 * @param filePath of type String
	 * @return boolean value
	 */
	private boolean isProtected(final String filePath)
	{
		synchronized (protectedFiles)
		{
			Object o = protectedFiles.get(filePath);
			if (o != null)
			{
				return ((Boolean) o).booleanValue();
			}
			return false;
		}
	}

	/**
	 * Deletes the download root folder if it exists.
	 */
	public void recreateFilesRootFolder()
	{
		// Only deletes the folder; an IOException is logged and the method returns normally.
		FileConnection fc = null;
		try
		{
			fc = (FileConnection) Connector.open(rootFolder);
			if (fc.exists())
			{
				IOUtility.deleteFiles(rootFolder);
			}
		}
		catch (IOException e)
		{
			Logger.logInfo(FeedFileCleaner.class,
					new StringBuffer("recreateFilesRootFolder | IOException e = ")
							.append(e).append(" | ").append(e.getMessage()).toString());
		}
		finally
		{
			if (fc != null)
			{
				try
				{
					fc.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public void enclosureDownloaded(final int id, final Enclosure enclosure)
	{
		// Newly downloaded files are marked protected so cleanup checks made after this call keep
		// them.
		if (enclosure != null)
		{
			setProtected(enclosure.getPath(), true);
			setProtected(enclosure.getThumbPath(), true);
		}
	}

	public void enclosureDownloadFailed(final int id, final byte cause)
	{
	}

	/*
	 * Collects the URLs of all files below the given path into allFiles.
	 */
	private Vector filterFiles(final String name, final String filter)
	{
		// Recursive walk. Entry names from list() are appended to name, so a directory URL must
		// end with "/"; list("*", true) includes hidden entries. An IOException on one entry is
		// printed and the walk goes on with its siblings.
		if (name != null)
		{
			Enumeration files = null;
			FileConnection fc = null;
			try
			{
				fc = (FileConnection) Connector.open(name, Connector.READ_WRITE);
				if (fc.exists())
				{
					if (fc.isDirectory())
					{
						files = fc.list(filter, true);
						while (files.hasMoreElements())
						{
							filterFiles(new StringBuffer(String.valueOf(name))
									.append((String) files.nextElement()).toString(),
									filter);
						}
					}
					else
					{
						// Only non-directory URLs are collected, so folders are never passed to
						// the delete step.
						allFiles.addElement(fc.getURL());
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fc != null)
				{
					try
					{
						fc.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return allFiles;
	}

	public void startFeedFilesCleanUp()
	{
		// A new thread object is built on every call, but it starts only if no cleanup is running.
		Thread cleanerThread = new Thread()
		{
			public void run()
			{
				cleanUpFeedFiles();
				synchronized (lock)
				{
					isCleanerRunning = false;
				}
			}
		};
		cleanerThread.setPriority(Thread.MIN_PRIORITY);
		// The check and the set happen under the same lock, so two callers cannot both start a
		// thread.
		synchronized (lock)
		{
			if (!isCleanerRunning)
			{
				isCleanerRunning = true;
				cleanerThread.start();
			}
		}
	}
}
