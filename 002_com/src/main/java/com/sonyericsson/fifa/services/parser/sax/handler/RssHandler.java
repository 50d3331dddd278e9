package com.sonyericsson.fifa.services.parser.sax.handler;

import com.sonyericsson.fifa.data.feed.Enclosure;
import com.sonyericsson.fifa.data.feed.Feed;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssInvalidFormatException;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssItemsParsedException;
import com.sonyericsson.fifa.utils.SystemProperties;

import java.util.Calendar;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RSSHandler parses a feed in RSS format and stores data on a feed object.
 */
public class RssHandler extends DefaultHandler implements FeedContentProvider {

    private static final String RSS_TAG = "rss";
    private static final String RSS_CHANNEL = "channel";
    private static final String RSS_TIMETOLIVE = "ttl";
    private static final String RSS_ITEM = "item";
    private static final String ITEM_TITLE = "title";
    private static final String ITEM_DESCRIPTION = "description";
    private static final String ITEM_LINK = "link";
    private static final String ITEM_ENCLOSURE_NAME = "enclosure";
    private static final String ENCLOSURE_URL = "url";
    private static final String ENCLOSURE_MIME_TYPE = "type";
    private static final String ITEM_PUB_DATE = "pubDate";

    /**
     * Created when the rss root opens; null before that.
     */
    private Feed feed = null;
    private Enclosure currentEnclosure = null;
    private FeedItem currentItem = null;
    private String currentElementName;
    /**
     * The text of the element last opened so far: a parser may deliver it in several calls, e.g.
     * around entity references.
     */
    private StringBuffer elementText = new StringBuffer();
    private String lastBuildDate;
    /**
     * Pub date of the newest item from the previous parse. Null means there was no earlier parse,
     * so no item is rejected by date.
     */
    private String lastItemPubDate;
    /**
     * Candidate for lastItemPubDate, promoted only in endDocument. Comparisons during this parse
     * therefore still use the previous stored date.
     */
    private String tempLastItemPubDate;
    private boolean rssStartedCorrectly = false;
    private boolean channelFound = false;
    private boolean itemFound = false;
    private boolean enclosureFound = false;
    /**
     * 0 means no limit on the number of items.
     */
    private int itemsToParse = 0;

    /**
     * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String,String, Attributes)
     */
    public void startElement(String uri, String localName, String tagName, Attributes attributes)
            throws SAXException {
        currentElementName = tagName;
        elementText.setLength(0);
        // 1. Get the feed tag <rss>
        if (!rssStartedCorrectly) {
            if (RSS_TAG.equalsIgnoreCase(currentElementName)) {
                rssStartedCorrectly = true;
                // Prepare a feed object
                feed = new Feed();
            } else {
                throw new RssInvalidFormatException();
            }
        }

        // 2. Get the next channel tag <channel>
        if (rssStartedCorrectly && !channelFound && RSS_CHANNEL.equalsIgnoreCase(currentElementName)) {
            channelFound = true;
        }

        // 3. Get the next item tag <item>
        if (channelFound && !itemFound && RSS_ITEM.equalsIgnoreCase(currentElementName)) {
            itemFound = true;
            // Prepare a feed item
            parseItem();
        }

        // 4. Get the enclosure tag
        if (itemFound && !enclosureFound && ITEM_ENCLOSURE_NAME.equalsIgnoreCase(currentElementName)) {
            parseItemEnclosure(uri, localName, tagName, attributes);
        }
    }

    /**
     * Prepare a new feed item.
     */
    private void parseItem() {
        currentItem = new FeedItem();
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public void characters(char[] characters, int startingIndex, int length) throws SAXException {
        // 5. Gets all feed's data
        elementText.append(characters, startingIndex, length);
        String content = elementText.toString().trim();
        // Whitespace-only text is skipped, so indentation does not reach the element last opened.
        if (content.length() > 0) {
            if (RSS_TIMETOLIVE.equalsIgnoreCase(currentElementName)) {
                // A non-numeric ttl throws NumberFormatException out of the parse.
                feed.setTimeToLive(Integer.parseInt(content));
            } else if (currentItem != null && currentElementName != null) {
                if (ITEM_TITLE.equalsIgnoreCase(currentElementName)) {
                    currentItem.setTitle(content);
                } else if (ITEM_DESCRIPTION.equalsIgnoreCase(currentElementName)) {
                    currentItem.setDescription(content);
                } else if (ITEM_LINK.equalsIgnoreCase(currentElementName)) {
                    currentItem.setLink(content);
                } else if (ITEM_PUB_DATE.equalsIgnoreCase(currentElementName)) {
                    if (lastItemPubDate == null) {
                        // Only the first item's date is recorded, taken while no item has been
                        // added yet.
                        if (feed.getItems().size() == 0) {
                            tempLastItemPubDate = content;
                        }
                    } else {
                        // Parsing stops at the first item whose date equals the stored one, or for
                        // which compareCalendar(stored, item) is not positive; earlier items stay
                        // in the feed. If either date fails to convert, the item is kept and no
                        // date is recorded.
                        Calendar storedPubDate = SystemProperties.getTimeCalendar(lastItemPubDate);
                        Calendar itemPubDate = SystemProperties.getTimeCalendar(content);
                        if (storedPubDate != null && itemPubDate != null) {
                            if (lastItemPubDate.equals(content)
                                    || (SystemProperties.compareCalendar(storedPubDate, itemPubDate) <= 0)) {
                                throw new RssItemsParsedException();
                            }
                            if (feed.getItems().size() == 0) {
                                tempLastItemPubDate = content;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String,String)
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (currentElementName != null) {
            // Set the enclosure to the item
            if (ITEM_ENCLOSURE_NAME.equalsIgnoreCase(qName)) {
                // Attaches the enclosure built at the last enclosure start tag.
                currentItem.setEnclosure(currentEnclosure);
            }
            // End of the item, so add current item on our feed
            else if (RSS_ITEM.equalsIgnoreCase(qName)) {
                feed.addItem(currentItem);
                itemFound = false;
                enclosureFound = false;
                // Example: with itemsToParse 5, the parse stops right after the fifth closing item
                // tag, leaving five items in the feed.
                if (itemsToParse != 0) {
                    if (feed.getItems().size() >= itemsToParse) {
                        throw new RssItemsParsedException();
                    }
                }
            }
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    public void endDocument() throws SAXException {
        if ((feed != null)) {
            int numberOfItems = feed.getItems().size();
            if (numberOfItems > 0) {
                for (int itemsIndex = 0; itemsIndex < numberOfItems; itemsIndex++) {
                    // A null item in the feed fails the whole document with SAXException.
                    if (feed.getItems().elementAt(itemsIndex) == null) {
                        throw new SAXException("RSS bad format");
                    } else {
                        // Runs only when the feed holds items. It resets the root and channel
                        // flags so this handler can parse another document.
                        rssStartedCorrectly = false;
                        channelFound = false;
                    }
                }
                // The stored date only moves forward when at least one item was parsed and a
                // first-item date was seen.
                if (tempLastItemPubDate != null) {
                    lastItemPubDate = tempLastItemPubDate;
                    feed.setLastItemPubDate(lastItemPubDate);
                }
            }
            // A feed without items also lets the next document start a new feed.
            rssStartedCorrectly = false;
            channelFound = false;
        }
    }

    /**
     * Parses all attributes in the enclosure tag.
     *
     * @param uri The namespace URI, or the empty string if the element has no namespace URI or if namespace processing is not being performed.
     * @param localName The local name, or the empty string if Namespace processing is not being performed.
     * @param tagName The qualified name (with prefix), or the empty string if qualified names are not available.
     * @param attributes The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
     */
    private void parseItemEnclosure(String uri, String localName, String tagName, Attributes attributes)
            throws SAXException {
        currentEnclosure = new Enclosure();
        int numberOfAttributes = attributes.getLength();

        // Parses all enclosure attributes
        for (int i = 0; i < numberOfAttributes; i++) {
            // Attribute names match case-insensitively, and other attributes are ignored. Each
            // enclosure start tag replaces the previous Enclosure object.
            if (ENCLOSURE_URL.equalsIgnoreCase(attributes.getQName(i))) {
                String url = attributes.getValue(i);
                currentEnclosure.setUrl(url);
            } else if (ENCLOSURE_MIME_TYPE.equalsIgnoreCase(attributes.getQName(i))) {
                currentEnclosure.setMimeType(attributes.getValue(i));
            }
        }
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider#getParsedFeed()
     */
    public Feed getParsedFeed() {
        return feed;
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider#setItemsToParse(int)
    */
    public void setItemsToParse(int numberOfItems) {
        this.itemsToParse = numberOfItems;
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider#getLastBuildDate()
     */
    public String getLastBuildDate() {
        return lastBuildDate;
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider#getLastItemPubDate()
     */
    public String getLastItemPubDate() {
        return lastItemPubDate;
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider#setLastBuildDate(String)
     */
    public void setLastBuildDate(String date) {
        lastBuildDate = date;
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.FeedContentProvider#setLastItemPubDate(String)
     */
    public void setLastItemPubDate(String date) {
        lastItemPubDate = date;
    }

}
