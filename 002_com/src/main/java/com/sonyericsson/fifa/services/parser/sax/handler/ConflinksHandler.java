package com.sonyericsson.fifa.services.parser.sax.handler;

import com.sonyericsson.fifa.data.ConfLink;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.ConfLinksContentProvider;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssInvalidFormatException;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the list of ConfLink out of a CONFLINKS document:
 * <pre>
 * &lt;CONFLINKS&gt;
 *   &lt;item type="1" url="http://host/tournament.xml"/&gt;
 * &lt;/CONFLINKS&gt;
 * </pre>
 * Any element other than the root or item, or anything before the root, raises
 * RssInvalidFormatException. Attribute names match case-insensitively; an item without a url or
 * a numeric type is left out.
 */
public class ConflinksHandler extends DefaultHandler implements ConfLinksContentProvider {

    private static final String CONFLINKS_TAG = "CONFLINKS";
    private static final String ITEM_TAG = "item";
    private static final String ITEM_TYPE_ATTRIBUTE = "type";
    private static final String ITEM_URL_ATTRIBUTE = "url";

    private boolean xmlStartedCorrectly;

    private Vector confLinks;

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (xmlStartedCorrectly) {
            if (ITEM_TAG.equals(qName)) {
                parseItem(attributes);
            } else {
                throw new RssInvalidFormatException();
            }
        } else if (CONFLINKS_TAG.equals(qName)) {
            xmlStartedCorrectly = true;
        } else {
            Logger.logError(getClass(), "Error on parsing conf links XML - Not started correctly");
            throw new RssInvalidFormatException();
        }
    }

    private void parseItem(Attributes attributes) {
        String url = null;
        int type = -1;

        for (int i = 0; i < attributes.getLength(); i++) {
            String attributeName = attributes.getQName(i).trim();
            String attributeValue = attributes.getValue(i).trim();

            if (ITEM_URL_ATTRIBUTE.equalsIgnoreCase(attributeName) && attributeValue.length() > 0) {
                url = attributeValue;
            } else if (ITEM_TYPE_ATTRIBUTE.equalsIgnoreCase(attributeName)) {
                try {
                    type = Integer.parseInt(attributeValue);
                } catch (NumberFormatException e) {
                    type = -1;
                }
            }
        }

        if (url != null && type != -1) {
            getParsedConfLinks().addElement(new ConfLink(type, url));
        } else {
            Logger.logError(getClass(), "Warning - parsing conf links XML - Item does not contain required attributes");
        }
    }

    /**
     * Created on first use, so callers get an empty list when no item was read.
     */
    public Vector getParsedConfLinks() {
        if (confLinks == null) {
            confLinks = new Vector();
        }
        return confLinks;
    }
}
