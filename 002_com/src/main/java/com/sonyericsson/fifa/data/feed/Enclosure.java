package com.sonyericsson.fifa.data.feed;

/**
 * Enclosure of a feed item. An enclosure element point to a file to be downloaded 
 * to complete the news item. For example, a mp3 music file. 
 */
public class Enclosure
{

    /** The url of the downloaded file toa be download to complete the news item. */
    private String url;

    /** The mime type of the file to be download to complete the news item. */
    private String mimeType;

    /** The path of the file. */
    private String path;
    
    /** The thumbnail path. */
    private String thumbPath;

    /** The enclosure downloaded. */
    private boolean enclosureDownloaded = false;
	
    /** Creates a Enclosure instance. */
    public Enclosure()
    {

    }

    /**
     * Creates a Enclosure instance.
     * @param pUrl The enclosure url.
     * @param pType The type of the file.
     */
    public Enclosure(final String pUrl, final String pType)
    {
    	// Path and thumbnail path stay null and the downloaded flag stays false until Feed's
    	// download handler fills them in.
    	url = pUrl;
    	mimeType = pType;
    }

    /**
     * Gets the url.
     * @return url The enclosed item url.
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * Sets the url.
     * @param pUrl The enclosed item url.
     */
    public void setUrl(final String pUrl)
    {
    	url = pUrl;
    }

    /**
     * Sets the path of the downloaded file.
     * @param pPath The path of the file downloaded.
     */
    public void setPath(final String pPath)
    {
        // Feed's download handler sets this to the path the downloader reports when it finishes.
        path = pPath;
    }

    /**
     * Gets the path of the downloaded file.
     * @return The path of the file downloaded.
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Gets the mime type.
     * @return The mime type of the enclosed item. 
     */
    public String getMimeType()
    {
        return mimeType;
    }

    /**
     * Sets the mime type.
     * @param pType The mime type of the enclosed item.
     */
    public void setMimeType(final String pType)
    {
    	mimeType = pType;
    }

    /**
     * Gets a string representation of the object.
     * @return The string representation of the object.
     */
    public String toString()
    {
    	// Unset fields print as "null", because StringBuffer.append(String) writes "null" for a
    	// null reference.
    	StringBuffer sbMetaItem = new StringBuffer();

    	sbMetaItem.append("<enclosure url> ");
    	sbMetaItem.append(url).append(", ");

    	sbMetaItem.append("<enclosure path> ");
    	sbMetaItem.append(path).append(", ");

    	sbMetaItem.append("<enclosure mimetype> ");
    	sbMetaItem.append(mimeType);
    	
    	sbMetaItem.append(enclosureDownloaded);
    	
    	return sbMetaItem.toString();
    }

	/**
	 * Gets the thumb path.
	 * 
	 * @return the thumb path.
	 */
	public String getThumbPath()
	{
		// Null until set. Feed's download handler sets it only after the thumbnail resize
		// succeeds.
		return thumbPath;
	}

	/**
	 * Sets the thumb path.
	 * 
	 * @param thumbPath the new thumb path.
	 */
	public void setThumbPath(final String thumbPath)
	{
		this.thumbPath = thumbPath;
	}
	
	/**
	 * Sets the enclosureDownloaded.
	 */
	public void setEnclosureDownloaded(boolean downloaded)
	{
		// Feed skips enclosures whose flag is true. Setting it back to false lets the next
		// downloadEnclosures call fetch the file again.
		this.enclosureDownloaded = downloaded;
	}
	
	/**
	 * Gets the enclosureDownloaded.
	 * @return true if the enclosure is downloaded.
	 */
	public boolean getEnclosureDownloaded()
	{
		return enclosureDownloaded;
	}
}
