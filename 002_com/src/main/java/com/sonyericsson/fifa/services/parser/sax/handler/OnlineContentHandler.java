/*
 * Parses an XML content list whose root element must be contentList into a Vector of OnlineContent
 * objects, one for each content element that carries a download URL, title, format and preview
 * format. startElement checks the root and opens a new OnlineContent for each content element.
 * characters fills its fields from the text of the child element opened last, and endElement
 * decides whether to keep it and resets the per-item flags. When setLastPublishDate has been given
 * a date, parsing stops with RssItemsParsedException at the first kept item whose dateAdded is not
 * later than that date; items gathered before then stay in the list returned by
 * getOnlineContentList.
 */
package com.sonyericsson.fifa.services.parser.sax.handler;

import com.sonyericsson.fifa.data.OnlineContent;
import com.sonyericsson.fifa.exceptions.InvalidDateException;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.OnlineContentProvider;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssInvalidFormatException;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssItemsParsedException;
import com.sonyericsson.fifa.utils.DateConstants;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * OnlineContentHandler parses a feed in the specific format for online content list and stores data on a vector.
 */
public class OnlineContentHandler extends DefaultHandler implements OnlineContentProvider {

    /**
     * Element names are compared with equalsIgnoreCase, so any letter case in the feed matches
     * these names.
     */
    private static final String CONTENT_LIST_TAG = "contentList";
    private static final String CONTENT_TAG = "content";
    private static final String PRODUCT_NAME_TAG = "productName";
    private static final String PRODUCT_TYPE_TAG = "productType";
    private static final String DATE_ADDED_TAG = "dateAdded";
    private static final String COMPONENT_TITLE_TAG = "componentTitle";
    private static final String COMPONENT_ARTIST_TAG = "componentArtist";
    private static final String DOWNLOAD_URL_TAG = "downloadURL";
    private static final String DOWNLOAD_FORMAT_TAG = "downloadFormat";
    private static final String PREVIEW_URL_TAG = "previewURL";
    private static final String PREVIEW_FORMAT_TAG = "previewFormat";
    private static final String DOWNLOAD_FILE_SIZE_TAG = "downloadFileSize";

    /**
     * Created only when the contentList root is opened, so it stays null until then.
     */
    private Vector parsedContentList;
    private OnlineContent currentContent;
    /**
     * Name of the element opened most recently; endElement does not clear it, so characters routes
     * text by the last start tag seen.
     */
    private String currentElementName;

    /**
     * True from the contentList root until endDocument; while it is false, every start tag must be
     * contentList.
     */
    private boolean contentListTagAvailable = false;
    /**
     * This flag and the child flags below record which elements have opened inside the current
     * content element; endElement clears them all when a content element closes.
     */
    private boolean contentTagAvailable = false;
    private boolean productNameTagAvailable = false;
    private boolean productTypeTagAvailable = false;
    private boolean dateAddedTagAvailable = false;
    private boolean componentTitleTagAvailable = false;
    private boolean componentArtistTagAvailable = false;
    private boolean downloadUrlTagAvailable = false;
    private boolean downloadFormatTagAvailable = false;
    private boolean previewUrlTagAvailable = false;
    private boolean previewFormatTagAvailable = false;
    private boolean downloadFileSizeTagAvailable = false;
    /**
     * Optional cut-off date in the "04 December 2007" form read by Date; while it is null no
     * newness check is made.
     */
    private String lastPublishDate = null;

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.OnlineContentProvider#setLastPublishDate(String)
     */
    public void setLastPublishDate(String date) {
        lastPublishDate = date;
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String, String, Attributes)
     */
    public void startElement(String uri, String localName, String tagName, Attributes attributes)
            throws SAXException {
        currentElementName = tagName;
        // 1. Get the content list tag
        if (!contentListTagAvailable) {
            // The check runs only until the root is found, so the first element of the document
            // must be contentList; any other first tag aborts parsing.
            if (CONTENT_LIST_TAG.equalsIgnoreCase(currentElementName)) {
                contentListTagAvailable = true;
                parsedContentList = new Vector();
            } else {
                Logger.logError(this.getClass(), "OnlineContentHandler - startElement - Tag not found");
                throw new RssInvalidFormatException();
            }
        }
        // 2. Each content tag and its child tags.
        if (contentListTagAvailable && !contentTagAvailable && CONTENT_TAG.equalsIgnoreCase(currentElementName)) {
            // A content start tag opened while another is still open does not replace the current
            // object, because contentTagAvailable stays true until the content end tag.
            contentTagAvailable = true;
            currentContent = new OnlineContent();
        }
        // Each child flag is set at most once per content element and is cleared together with the
        // others in endElement.
        if (contentTagAvailable && !productNameTagAvailable && PRODUCT_NAME_TAG.equalsIgnoreCase(currentElementName)) {
            productNameTagAvailable = true;
        }
        if (contentTagAvailable && !productTypeTagAvailable && PRODUCT_TYPE_TAG.equalsIgnoreCase(currentElementName)) {
            productTypeTagAvailable = true;
        }
        if (contentTagAvailable && !dateAddedTagAvailable && DATE_ADDED_TAG.equalsIgnoreCase(currentElementName)) {
            dateAddedTagAvailable = true;
        }
        if (contentTagAvailable && !componentTitleTagAvailable
                && COMPONENT_TITLE_TAG.equalsIgnoreCase(currentElementName)) {
            componentTitleTagAvailable = true;
        }
        if (contentTagAvailable && !componentArtistTagAvailable
                && COMPONENT_ARTIST_TAG.equalsIgnoreCase(currentElementName)) {
            componentArtistTagAvailable = true;
        }
        if (contentTagAvailable && !downloadUrlTagAvailable && DOWNLOAD_URL_TAG.equalsIgnoreCase(currentElementName)) {
            downloadUrlTagAvailable = true;
        }
        if (contentTagAvailable && !downloadFormatTagAvailable
                && DOWNLOAD_FORMAT_TAG.equalsIgnoreCase(currentElementName)) {
            downloadFormatTagAvailable = true;
        }
        if (contentTagAvailable && !previewUrlTagAvailable && PREVIEW_URL_TAG.equalsIgnoreCase(currentElementName)) {
            previewUrlTagAvailable = true;
        }
        if (contentTagAvailable && !previewFormatTagAvailable
                && PREVIEW_FORMAT_TAG.equalsIgnoreCase(currentElementName)) {
            previewFormatTagAvailable = true;
        }
        if (contentTagAvailable && !downloadFileSizeTagAvailable
                && DOWNLOAD_FILE_SIZE_TAG.equalsIgnoreCase(currentElementName)) {
            downloadFileSizeTagAvailable = true;
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public void characters(char[] characters, int startingIndex, int length) {
        // Text is trimmed and whitespace-only chunks, such as indentation between tags, are
        // dropped. A later chunk for the same element overwrites the earlier value for every field
        // except the download URL.
        String content = new String(characters, startingIndex, length).trim();
        if (content.length() > 0) {
            if (PRODUCT_NAME_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setProductName(content);
            }
            if (PRODUCT_TYPE_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setType(content);
            }
            if (DATE_ADDED_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setDateAdded(content);
            }
            if (COMPONENT_TITLE_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setTitle(content);
            }
            if (COMPONENT_ARTIST_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setArtist(content);
            }
            if (DOWNLOAD_URL_TAG.equalsIgnoreCase(currentElementName)) {
                // Download URL text is appended to the value already stored, so a URL that arrives
                // in several characters calls is joined rather than cut down to its last piece.
                currentContent.setUrl(currentContent.getUrl() + content);
            }
            if (DOWNLOAD_FORMAT_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setFormat(content);
            }
            if (PREVIEW_URL_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setPreviewUrl(content);
            }
            if (PREVIEW_FORMAT_TAG.equalsIgnoreCase(currentElementName)) {
                currentContent.setPreviewFormat(content);
            }
            if (DOWNLOAD_FILE_SIZE_TAG.equalsIgnoreCase(currentElementName)) {
                try {
                    // A size such as "1024" becomes 1024; non-numeric text is only logged and
                    // leaves the stored size unchanged.
                    int size = Integer.valueOf(content).intValue();
                    currentContent.setFileSize(size);
                } catch (NumberFormatException e) {
                    Logger.logInfo(this.getClass(), "Unexpected Exception to convert file size to integer.");
                }
            }
        }
    }

    /**
     * Verify if the content is older then previously parsed content. If so stop parsing the feed.
     *
     * @throws RssItemsParsedException throw if content is older.
     */
    private void assertContentIsNew() throws RssItemsParsedException {
        // All three values must be present for the check, so an item without dateAdded, or a null
        // cut-off, is accepted. A dateAdded equal to the cut-off, or one that fails to parse,
        // counts as not newer and stops parsing.
        if (currentContent != null && currentContent.getDateAdded() != null && lastPublishDate != null
                && !isCurrentDateNewer(currentContent.getDateAdded(), lastPublishDate)) {
            throw new RssItemsParsedException();
        }
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String, String)
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (currentElementName != null) {
            if (CONTENT_TAG.equalsIgnoreCase(qName)) {
                // Items missing a required field are dropped without a date check, so they never
                // stop parsing. For valid items the newness check runs before addElement, so the
                // item that fails it is not added.
                if (currentContent != null && parsedContentList != null && isContentValid(currentContent)) {
                    assertContentIsNew();
                    parsedContentList.addElement(currentContent);
                }
                // This reset also runs for dropped items, leaving a clean state for the next
                // content element.
                currentContent = null;
                contentTagAvailable = false;
                productNameTagAvailable = false;
                productTypeTagAvailable = false;
                dateAddedTagAvailable = false;
                componentTitleTagAvailable = false;
                componentArtistTagAvailable = false;
                downloadUrlTagAvailable = false;
                downloadFormatTagAvailable = false;
                previewUrlTagAvailable = false;
                previewFormatTagAvailable = false;
                downloadFileSizeTagAvailable = false;
            }
        }
    }

    /**
     * Verify if the essential fields for content is available.
     * Fields: URL, title, format and previewFormat.
     *
     * @param content current content to verify.
     * @return True if the content is valid.
     */
    private boolean isContentValid(OnlineContent content) {
        // Product name, type, date, artist, preview URL and file size may be absent; only these
        // four fields decide validity.
        boolean valid = false;
        if (content.getUrl() != null && content.getTitle() != null
                && content.getFormat() != null && content.getPreviewFormat() != null) {
            valid = true;
        }
        return valid;
    }

    /**
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    public void endDocument() throws SAXException {
        // Clearing the root flag lets the same handler parse another document, which must again
        // start with contentList and gets a fresh Vector.
        if (parsedContentList != null) {
            contentListTagAvailable = false;
        }
    }

    /**
     * @see com.sonyericsson.fifa.services.parser.sax.contentprovider.OnlineContentProvider#getOnlineContentList()
     */
    public Vector getOnlineContentList() {
        // Returns the Vector the handler fills during parsing, or null if no contentList root was
        // parsed.
        return parsedContentList;
    }

    /**
     * Compares two dates to verify if current date is newer.
     *
     * @param currentDate String containing an date to compare.
     * @param lastDate String containing an date to compare.
     * @return true if the first parameter is newer.
     */
    private boolean isCurrentDateNewer(String currentDate, String lastDate) {
        boolean currentIsNewer = false;
        if (currentDate != null) {
            if (lastDate != null) {
                try {
                    // Dates are compared by year, then month, then day: 04 December 2007 against
                    // 03 December 2007 gives true, and the same date gives false. Any parse error
                    // is caught and logged and yields false.
                    Date current = new Date(currentDate);
                    Date last = new Date(lastDate);
                    // First, compare year, (month and day if year is equal)
                    if (current.year > last.year || (current.year == last.year && current.month > last.month)
                        || (current.year == last.year && current.month == last.month && current.day > last.day)) {
                        currentIsNewer = true;
                    }
                } catch (Exception e) {
                    Logger.logInfo(this.getClass(), "Date is in wrong format, currentDate: " + currentDate
                            + ", lastDate: " + lastDate + ".");
                }
            } else { // there isn't a last date to compare with, so return true
                currentIsNewer = true;
            }
        }
        return currentIsNewer;
    }

    /**
     * Helper class to build a date object from a parsed date.
     */
    static class Date {
        /** day of month. */
        int day;
        /** month of year. */
        int month;
        /** year. */
        int year;

        /**
         * Constructor of date object.
         * 
         * @param date expect a date in format: "04 December 2007"
         * @throws Exception on parsing error.
         */
        public Date(String date) throws Exception {
            // For "04 December 2007", firstTag is 2 and lastTag is 11, giving day 4, the month
            // from "December" via DateConstants.getMonthOfYear, and year 2007. A string with no
            // space makes substring throw.
            if (date != null) {
                // day, month and year are separated by spaces
                int firstTag = date.indexOf(' ');
                int lastTag = date.lastIndexOf(' ');

                String d = date.substring(0, firstTag);
                day = Integer.valueOf(d).intValue();

                String m = date.substring(firstTag + 1, lastTag);
                month = DateConstants.getMonthOfYear(m);

                String y = date.substring(lastTag + 1, date.length());
                year = Integer.valueOf(y).intValue();
            } else {
                throw new InvalidDateException();
            }
        }
    }
}
