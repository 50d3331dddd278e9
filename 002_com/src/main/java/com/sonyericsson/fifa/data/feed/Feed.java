package com.sonyericsson.fifa.data.feed;

import com.sonyericsson.fifa.model.AbstractModel;
import com.sonyericsson.fifa.services.downloader.Downloader;
import com.sonyericsson.fifa.services.downloader.DownloaderListener;
import com.sonyericsson.fifa.services.downloader.http.HttpDownloader;
import com.sonyericsson.fifa.utils.FeedUtility;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.media.MediaException;

/**
 * Represents a news feed. A news feeds contains a time to live attribute and a list
 * of items.
 */
public class Feed
{
    /** The items. */
    private final Vector items = new Vector();

    /** The time to live attribute of the news feed. */
    private int timeToLive;
    
    /** The last item pub date readed. */
    private String lastItemPubDate;
    
    /** The listeners. */
    private final Vector listeners = new Vector();

    /**
     * Gets the items.
     * @return the items.
     */
    public Vector getItems()
    {
        return items;
    }

    /**
     * Adds a item to the feed.
     * @param pItem The feed item to be added to the feed.
     */
    public void addItem(final FeedItem pItem)
    {
        getItems().addElement(pItem);
    }

    /**
     * Gets the time to live attribute of the feed.
     * @return the time to live attribute of the feed.
     */
    public int getTimeToLive()
    {
        return timeToLive;
    }

    /**
     * Sets the time to live attribute of the feed.
     * @param pttl The time to live attribute of the feed.
     */
    public void setTimeToLive(final int pttl)
    {
        timeToLive = pttl;
    }

    /**
     * Gets a string representation of the object.
     * @return The string representation of the object.
     */
    public String toString()
    {
        FeedItem item = null;
        String itemString = null;
        int size = 0;
        StringBuffer feed = new StringBuffer();

        feed.append("<Feed> TimeToLive: ");
        feed.append(timeToLive);
        feed.append("\n");
        if (items != null)
        {
            size = items.size();
            
            feed.append("<Feed> Nuber of items: ");
            feed.append(size);
            feed.append("\n");
            
            for (int i = 0; i < size; i++)
            {
                // Null or non-FeedItem elements are left out of the output, but the printed index
                // still counts them.
                if(items.elementAt(i) instanceof FeedItem)
                {
                    item = (FeedItem)items.elementAt(i);
                            
                    if(item != null) 
                    {
                        feed.append("<FeedItem ");
                        feed.append(i);
                        feed.append(" > ");
                        itemString = item.toString();
                        feed.append(itemString);
                        feed.append("\n");
                    }
                }
            }
        }
        else
        {
            feed.append("<Feed> Nuber of items: 0\n");
        }

        return feed.toString();
    }

    /**
     * Starts the download of enclosures.
     * @param teamCode the team code.
     * @param numberOfItems the number of items.
     */
    public void downloadEnclosures(final String teamCode, final int numberOfItems)
    {
        // numberOfItems must not exceed items.size(), because elementAt throws
        // ArrayIndexOutOfBoundsException past the end. Only the first numberOfItems items are
        // considered.
        if ((items != null) && !items.isEmpty())
        {
            for (int i = 0; i < numberOfItems; i++)
            {
                FeedItem item = (FeedItem) items.elementAt(i);
                
                if (item != null)
                {
                    // The item's position is passed along so listener callbacks can be matched
                    // back to the item.
                    downloadEnclosure(i, item.getEnclosure(), teamCode);
                }
            }
        }
    }

    /**
     * Starts the download of one enclosure.
     * @param index the index of the item.
     * @param enclosure the enclosure to be downloaded.
     * @param teamCode the team code.
     */
    private void downloadEnclosure(final int index, final Enclosure enclosure, final String teamCode)
    {
        // Items with no enclosure, no url, or an already finished download are skipped. The flag
        // is set only when a download finishes, so calling again before that queues the same file
        // a second time.
        if ((enclosure != null) && (enclosure.getUrl() != null) && !enclosure.getEnclosureDownloaded())
        {
            Logger.logInfo(this.getClass(), "downloadEnclosure: " + enclosure.getUrl());

            // The target path comes from the url and team code. FeedItem.toByteArray derives the
            // same path, so a stored item points at the file written here.
            Downloader downloader = new HttpDownloader(enclosure.getUrl(), FeedUtility.getInstance()
                .getFilePathForDownload(enclosure.getUrl(), teamCode));

            // These callbacks are the only place this class changes the enclosure's state.
            DownloaderListener listener = new DownloaderListener()
            {
                /** 
                 * @see DownloaderListener#downloadProgress(int, int)
                 */
                public void downloadProgress(final int total, final int parcial)
                {
                }

                /** 
                 * @see DownloaderListener#downloadFinished(java.lang.String)
                 */
                public void downloadFinished(final String filePath)
                {
                    // Path and flag are set before the thumbnail step, so a resize failure still
                    // leaves the enclosure marked as downloaded.
                    enclosure.setPath(filePath);
                    enclosure.setEnclosureDownloaded(true);

                    try
                    {
                    	/* Cria a miniatura da imagem */
                    	final String thumbPath = FeedUtility.getInstance().getFilePathForThumbnail(filePath);
						// The thumbnail size comes from the screen attributes. If resizing throws,
						// thumbPath keeps its previous value, which is null for a fresh enclosure.
						IOUtility.resizeImage(filePath, thumbPath, 
											 VerifyScreenDimension.getAttributesInstance().getThumbnailWidth(),
											 VerifyScreenDimension.getAttributesInstance().getThumbnailHeight());
						enclosure.setThumbPath(thumbPath);
					}
                    catch (IOException e)
                    {
						Logger.logError(this.getClass(), "IOExcetion to resize image: " + e.getMessage());
					}
                    catch (MediaException e)
                    {
						Logger.logError(this.getClass(), "MediaException to resize image: " + e.getMessage());
					}
                    
                    // Listeners are notified even when no thumbnail was made, so they must accept
                    // a null thumbnail path.
                    fireEnclosureDownloaded(index, enclosure);
                }

                /** 
                 * @see DownloaderListener#downloadFailed(byte)
                 */
                public void downloadFailed(final byte reason)
                {
                    // Reasons 1, 2 and 4 are passed on unchanged. Any other value is logged and
                    // reported as 4, so listeners only ever receive 1, 2 or 4.
                    switch (reason)
                    {
                        case 1:
                            fireEnclosureDownloadFailed(index, (byte) 1);

                            break;
                        case 2:
                            fireEnclosureDownloadFailed(index, (byte) 2);

                            break;
                        case 4:
                            fireEnclosureDownloadFailed(index, (byte) 4);

                            break;
                        default:
                            Logger.logError(Feed.class, "downloadEnclosure failed.");
                            Logger.logError(this.getClass(), "downloader failed, unexpected reason: " + reason);

                            fireEnclosureDownloadFailed(index, (byte) 4);
                            break;
                    }
                }
            };

            // The listener is attached before the downloader is handed off, so it is in place
            // before the download can run.
            downloader.addDownloaderListener(listener);

            // The download runs as a queued task. This method returns without waiting for it.
            AbstractModel.addDownloadEnclosureTask(downloader);
        }
    }

    /**
     * Adds a feed listener to be notified of enclosure download status.
     * @param listener FeedListener
     */
    public void addFeedListener(final FeedListener listener)
    {
        // Null and duplicate listeners are ignored, so each registered listener gets one call per
        // event.
        if ((listener != null) && !listeners.contains(listener))
        {
            listeners.addElement(listener);
        }
    }

    /**
     * Removes a feed listener.
     * @param listener FeedListener to be removed
     */
    public void removeFeedListener(final FeedListener listener)
    {
        // Removing a listener that was never added does nothing.
        listeners.removeElement(listener);
    }

    /**
     * Notify all listeners about successfully download of enclosure
     */
    private void fireEnclosureDownloaded(final int index, final Enclosure enclosure)
    {
        FeedListener listener;

        // Listeners are called in the order they were registered.
        for (int i = 0; i < listeners.size(); i++)
        {
            listener = (FeedListener) listeners.elementAt(i);
            listener.enclosureDownloaded(index, enclosure);
        }
    }

    /**
     * Notify all listeners about download error
     */
    private void fireEnclosureDownloadFailed(final int index, final byte errorCode)
    {
        FeedListener listener;

        for (int i = 0; i < listeners.size(); i++)
        {
            listener = (FeedListener) listeners.elementAt(i);

            listener.enclosureDownloadFailed(index, errorCode);
        }
    }

	/**
	 * Gets the lastItemPubDate.
	 * @return the lastItemPubDate.
	 */
	public String getLastItemPubDate()
	{
		return lastItemPubDate;
	}

	/**
	 * Sets the lastItemPubDate.
	 * @param lastItemPubDate the lastItemPubDate to set.
	 */
	public void setLastItemPubDate(final String lastItemPubDate)
	{
		this.lastItemPubDate = lastItemPubDate;
	}
	
	/** 
	 * Gets a feed item whose title is a certain text.
	 * @param titleText title of the item requested.
	 * @return the feed item.
	 */
	public FeedItem getItemByTitle(final String titleText) 
	{
		FeedItem itemFound = null;
		int itemVetSize = items.size();
		
		for (int i = 0; i < itemVetSize; i++) 
		{
			FeedItem item = (FeedItem) items.elementAt(i);
			// The match is exact and case-sensitive, and the first match wins. titleText and every
			// checked title must be non-null, or compareTo throws NullPointerException. Returns
			// null when nothing matches.
			if (item.getTitle().compareTo(titleText) == 0)
			{
				itemFound = item;
				break;
			}
		}
		
		return itemFound;
	}
}
