/*
 * Parses the preloaded content XML, whose root element must be CONTENT, into a Vector of
 * PreloadedContent objects built from the attributes of item elements. Items must sit inside one
 * of the LINKS, GAMES, VIDEOS or PICTURES sections; currentContentType holds the type byte of the
 * open section, or -1 between sections. startElement opens a section or an item, and parseItem
 * fills the item from its attributes. endElement closes a section or appends the finished item to
 * the Vector returned by getPreloadedContent. Tag names are matched case-sensitively, and each
 * kind of section may appear only once.
 */
package com.sonyericsson.fifa.services.parser.sax.handler;

import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.PreloadedContentProvider;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssInvalidFormatException;
import com.sonyericsson.fifa.services.viewservices.playnow.PlaynowUrlService;
import com.sonyericsson.fifa.utils.FeedUtility;
import com.sonyericsson.fifa.utils.IOUtility;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * PreloadedHandler parses a feed in the specific format for preloaded content list.
 */
public class PreloadedHandler extends DefaultHandler implements PreloadedContentProvider {

    // TAGS:
    private static final String CONTENT_TAG = "CONTENT";
    private static final String LINK_TAG = "LINKS";
    private static final String GAMES_TAG = "GAMES";
    private static final String VIDEOS_TAG = "VIDEOS";
    private static final String PICTURES_TAG = "PICTURES";
    private static final String ITEM_TAG = "item";
    private static final String ITEM_TITLE_ATTRIBUTE = "title";
    private static final String ITEM_SUBTITLE_ATTRIBUTE = "subtitle";
    private static final String ITEM_ICON_ATTRIBUTE = "icon";
    private static final String ITEM_LINK_ATTRIBUTE = "link";

    /**
     * Created lazily by getPreloadedContent, which endElement also uses to append items.
     */
    private Vector preloadedContentVector;
    /**
     * True between the CONTENT start tag and its end tag; an end tag outside that range throws
     * RssInvalidFormatException.
     */
    private boolean xmlStartedCorrectly;
    private PreloadedContent currentContent;
    /**
     * -1 means no section is open; otherwise it holds 0 to 3 as returned by getTypeContent.
     */
    private byte currentContentType = -1;
    /**
     * These flags are set when a section closes, so getTypeContent rejects a second section of the
     * same kind.
     */
    private boolean containLinkTag = false;
    private boolean containVideoTag = false;
    private boolean containGameTag = false;
    private boolean containPictureTag = false;

    /**
     * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String,String, Attributes)
     */
    public void startElement(String uri, String localName, String tagName, Attributes attributes)
            throws SAXException {
        if (!xmlStartedCorrectly) {
            // The very first element must be CONTENT; any other tag before it aborts parsing.
            if (!CONTENT_TAG.equals(tagName)) {
                Logger.logError(this.getClass(), "Error on parsing preloaded XML - Not started correctly");
                throw new RssInvalidFormatException();
            }
            xmlStartedCorrectly = true;
        } else if (xmlStartedCorrectly
                && (LINK_TAG.equals(tagName) || GAMES_TAG.equals(tagName)
                        || VIDEOS_TAG.equals(tagName) || PICTURES_TAG.equals(tagName))) {
            // Sections cannot nest: opening any section while another is open is a format error.
            if (currentContentType != -1) {
                throw new RssInvalidFormatException();
            } else {
                currentContentType = getTypeContent(tagName);
            }
        } else if (xmlStartedCorrectly && ITEM_TAG.equals(tagName)) {
            // An item outside any section is a format error; tags other than CONTENT, the four
            // sections and item are ignored.
            if (currentContentType != -1) {
                if (attributes != null) {
                    parseItem(attributes);
                }
            } else {
                throw new RssInvalidFormatException();
            }
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String, String)
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (xmlStartedCorrectly) {
            // type identifiers: 0 games, 1 videos, 2 links, 3 pictures
            if (LINK_TAG.equals(qName) && currentContentType == 2) {
                // A closing section tag only counts if it matches the open section; for example, a
                // GAMES end tag while LINKS (2) is open leaves the type unchanged.
                if (!containLinkTag) {
                    currentContentType = -1;
                    containLinkTag = true;
                }
            } else if (GAMES_TAG.equals(qName) && currentContentType == 0) {
                if (!containGameTag) {
                    currentContentType = -1;
                    containGameTag = true;
                }
            } else if (VIDEOS_TAG.equals(qName) && currentContentType == 1) {
                if (!containVideoTag) {
                    currentContentType = -1;
                    containVideoTag = true;
                }
            } else if (PICTURES_TAG.equals(qName) && currentContentType == 3) {
                if (!containPictureTag) {
                    currentContentType = -1;
                    containPictureTag = true;
                }
            } else if (ITEM_TAG.equals(qName) && currentContentType != -1 && currentContent != null) {
                // An item whose start tag had no attributes never gets a currentContent, so
                // nothing is added for it. Items missing title or link are still added after the
                // warning.
                getPreloadedContent().addElement(currentContent);
                currentContent = null;
            } else if (CONTENT_TAG.equals(qName)) {
                // After CONTENT closes, any later start tag must be CONTENT again.
                xmlStartedCorrectly = false;
            }
        } else {
            throw new RssInvalidFormatException();
        }
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.PreloadedContentProvider#getPreloadedContent()
     */
    public Vector getPreloadedContent() {
        // Creating the Vector on first use means callers get an empty Vector rather than null for
        // a feed with no items.
        if (preloadedContentVector == null) {
            preloadedContentVector = new Vector();
        }
        return preloadedContentVector;
    }

    /**
     * Parses all attributes of element item.
     *
     * @param attributes All attributes from passed tag.
     * @throws SAXException If found any inconsistence in feed.
     */
    private void parseItem(Attributes attributes) throws SAXException {
        int numberOfAttributes = attributes.getLength();
        currentContent = new PreloadedContent();
        for (int i = 0; i < numberOfAttributes; i++) {
            // Attribute names and values are trimmed, and empty values are skipped, so an empty
            // attribute leaves that field unset.
            String attributeName = attributes.getQName(i).trim();
            String attributeValue = attributes.getValue(i).trim();
            if ((attributeValue != null) && (!"".equals(attributeValue))) {
                if (ITEM_TITLE_ATTRIBUTE.equals(attributeName)) {
                    currentContent.setTitle(attributeValue);
                } else if (ITEM_SUBTITLE_ATTRIBUTE.equals(attributeName)) {
                    currentContent.setSubtitle(attributeValue);
                } else if (ITEM_LINK_ATTRIBUTE.equals(attributeName)) {
                    // Depends on attribute order: title must come before link for the PlayNow
                    // override to apply. The link is then chosen by PlaynowUrlService from the
                    // integer system property com.sonyericsson.net.cmcc, not taken from the feed;
                    // an absent or non-numeric code counts as unknown (-1).
                    if ("PlayNow".equalsIgnoreCase(currentContent.getTitle())) {
                        int mcc = -1;
                        try {
                            mcc = Integer.parseInt(System.getProperty("com.sonyericsson.net.cmcc"));
                        } catch (NumberFormatException e) {
                        }
                        //Set the playnow link according to the mobile configuration.
                        currentContent.setLink(PlaynowUrlService.getPlaynowURL(mcc));
                    } else {
                        currentContent.setLink(attributeValue);
                    }
                } else if (ITEM_ICON_ATTRIBUTE.equals(attributeName)) {
                    // The icon attribute is treated as a file name and prefixed with the preloaded
                    // images directory from FeedUtility.
                    currentContent.setIcon(FeedUtility.getInstance().getPreloadedImagesDirectory() + attributeValue);
                }
            }
        }

        // A missing title or link is only logged; the item is still typed and later added.
        if (currentContent.getTitle() == null || currentContent.getLink() == null) {
            Logger.logError(this.getClass(), "Warning - parsing preloaded XML - Item does not contain required attributes");
        }
        // For games (type 0) the application id is looked up from the link via IOUtility.
        if (currentContentType == 0) {
            currentContent.setApplicationId(IOUtility.searchApplicationId(currentContent.getLink()));
        }

        // Every item gets the type byte of its enclosing section, so the type comes from the
        // section tag, not from the item.
        currentContent.setType(currentContentType);
    }

    /**
     * Verify if the preloaded item type is accepted.
     *
     * @param tagName represents the item type.
     * @return a byte representing the type identifier [0..3].
     * @throws SAXException if not accepted.
     */
    private byte getTypeContent(String tagName) throws SAXException {
        // Returns -1 for any other tag, but startElement calls this only with the four section
        // names; a repeated section throws RssInvalidFormatException.
        byte typeContent = -1;
        if (tagName.equals(LINK_TAG)) {
            if (containLinkTag) {
                Logger.logError(this.getClass(), "Error on parsing preloaded XML - XML cannot contain more than one LINKS tag");
                throw new RssInvalidFormatException();
            } else {
                typeContent = 2;
            }
        } else if (tagName.equals(GAMES_TAG)) {
            if (containGameTag) {
                throw new RssInvalidFormatException();
            } else {
                typeContent = 0;
            }
        } else if (tagName.equals(VIDEOS_TAG)) {
            if (containVideoTag) {
                throw new RssInvalidFormatException();
            } else {
                typeContent = 1;
            }
        } else if (tagName.equals(PICTURES_TAG)) {
            if (containPictureTag) {
                throw new RssInvalidFormatException();
            } else {
                typeContent = 3;
            }
        }
        return typeContent;
    }
}
