package com.sonyericsson.fifa.data.feed;

import com.sonyericsson.fifa.datastore.AbstractPersistable;
import com.sonyericsson.fifa.utils.FeedUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Item is an entry in the feed. Mainly it contains title, description an link attributes.
 * An item might have an enclosure.
 */
public class FeedItem extends AbstractPersistable
{
    /** The item title. */
    private String title = "";

    /** The item description. */
    private String description = "";

    /** The item link. */
    private String link = "";
    
    /** The enclosed item. */
    private Enclosure enclosure;
    
    /** The team code. */
    private String teamCode;

    /**
     * Gets the title.
     * @return The item title.
     */
    public String getTitle()
    {
        return title;
    }

    /** 
     * Sets the title.  
     * @param ptitle The item title.
     */
    public void setTitle(final String ptitle)
    {
        this.title = ptitle;
    }

    /**
     * Gets the description.
     * @return The item description
     */
    public String getDescription()
    {
        return description;
    }

    /** 
     * Sets the description.  
     * @param pdescription The item description.
     */
    public void setDescription(final String pdescription)
    {
        this.description = pdescription;
    }

    /**
     * Gets the link.
     * @return The item link. 
     */
    public String getLink()
    {
        return link;
    }

    /** 
     * Sets the link.  
     * @param plink The item link.
     */
    public void setLink(final String plink)
    {
        link = plink;
    }

    /**
     * Gets the enclosure element.
     * @return The enclosure representation of the item.
     */
    public Enclosure getEnclosure()
    {
        return enclosure;
    }

    /** 
     * Sets the enclosure element.
     * @param penclosure The enclosure item.
     */
    public void setEnclosure(final Enclosure penclosure)
    {
        enclosure = penclosure;
    }
    
    /**
     * Gets a string representation of the object.
     * @return The string representation of the object.
     */
    public String toString()
    {
    	String item = "";
    	
    	item += "<ItemTitle> " + title;
    	item += "<ItemDescription> " + description;
    	if (enclosure == null)
    		item += "No enclosure";
    	else
        	item += enclosure.toString();
    	return item;
    }

	/**
	 * Sets the team code.
	 * @param teamCode new team code.
	 */
	public void setTeamCode(final String teamCode)
	{
		this.teamCode = teamCode;
	}
	
    /**
     * (non-Javadoc)
     * @see AbstractPersistable#toByteArray() 
     */
    public byte[] toByteArray()
    {
        // Record layout: title, description, link, enclosure url, path, thumbnail path, mime type,
        // downloaded flag. loadFromByteArray reads fields in this same order, so any change must
        // be made in both methods.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(baos);
        byte[] data = null;

        try
        {
            // writeUTF throws NullPointerException on a null string. The enclosure, its url and
            // its mime type must also be non-null. A string longer than 65535 encoded bytes raises
            // UTFDataFormatException, which the catch below handles.
            dataOutputStream.writeUTF(title);
            dataOutputStream.writeUTF(description);
            dataOutputStream.writeUTF(link);

            dataOutputStream.writeUTF(enclosure.getUrl());
            // The path is rebuilt from the url and teamCode instead of read from the enclosure, so
            // teamCode must be set before serialising.
            final String enclosurePath = FeedUtility.getInstance().getFilePathForDownload(enclosure.getUrl(), teamCode);
			dataOutputStream.writeUTF(enclosurePath);
			// The thumbnail path is stored even if no thumbnail was ever created.
			final String thumbnailPath = FeedUtility.getInstance().getFilePathForThumbnail(enclosurePath);
			dataOutputStream.writeUTF(thumbnailPath);
            dataOutputStream.writeUTF(enclosure.getMimeType());
            dataOutputStream.writeBoolean(enclosure.getEnclosureDownloaded());

            dataOutputStream.flush();

            // If writing fails, data stays null and callers receive null.
            data = baos.toByteArray();
        }
        catch (final IOException ignored)
        {
            ignored.printStackTrace();
        }
        finally
        {
            try
            {
                if (dataOutputStream != null)
                {
                    dataOutputStream.close();
                }
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }
        }

        return data;
    }
    

    /**
     * (non-Javadoc)
     * @see AbstractPersistable#loadFromByteArray(byte[])
     */
    public void loadFromByteArray(final byte[] data)
    {
        // Null data leaves the item unchanged.
        if (data != null)
        {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));

            try
            {
                this.title = dataInputStream.readUTF();
                this.description = dataInputStream.readUTF();
                this.link = dataInputStream.readUTF();

                // A new enclosure always replaces the current one. teamCode is not stored, so it
                // is not restored here.
                this.enclosure = new Enclosure();

                this.enclosure.setUrl(dataInputStream.readUTF());
                this.enclosure.setPath(dataInputStream.readUTF());
                this.enclosure.setThumbPath(dataInputStream.readUTF());
                this.enclosure.setMimeType(dataInputStream.readUTF());
                this.enclosure.setEnclosureDownloaded(dataInputStream.readBoolean());
            }
            catch (final IOException ignored)
            {
                // On truncated data, the fields read before the failure keep their new values and
                // the rest keep their old ones.
                ignored.printStackTrace();
            }
            finally
            {
                try
                {
                    if (dataInputStream != null)
                    {
                        dataInputStream.close();
                    }
                }
                catch (final IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
