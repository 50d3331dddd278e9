/*
 * Collects, during a SAX parse, a table from country code to TeamLinks out of a document whose
 * root is NEWSTEAMSLINKS with flat item children. startElement checks the root and hands each
 * item's attributes to parseItem, which fills teamCode and teamLinks. endElement files that pair
 * into the table from getTeamLinks and clears both. Any other shape throws
 * RssInvalidFormatException.
 */
package com.sonyericsson.fifa.services.parser.sax.handler;

import com.sonyericsson.fifa.data.TeamLinks;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.TeamsContentProvider;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssInvalidFormatException;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TeamsHandler extends DefaultHandler implements
		TeamsContentProvider {

	private static final String NEWSTEAMSLINKS_TAG = "NEWSTEAMSLINKS";
	private static final String ITEM_TAG = "item";
	private static final String ITEM_COUNTRYCODE_ATTRIBUTE = "countrycode";
	private static final String ITEM_NEWSFEED_ATTRIBUTE = "newsfeed";

	private boolean xmlStartedCorrectly;
	private String teamCode;
	private TeamLinks teamLinks;
	private Hashtable teamLinksTable;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (xmlStartedCorrectly) {

			if (xmlStartedCorrectly && ITEM_TAG.equals(qName)) {

				// A non-null teamLinks means the previous item was never filed; an item without a
				// usable countrycode leaves it set, so the next item is rejected here.
				if (teamLinks == null) {

					if ((attributes != null)) {

						parseItem(attributes);
					}

				} else {

					throw new RssInvalidFormatException();
				}

			} else {

				throw new RssInvalidFormatException();
			}

		} else {

			if (NEWSTEAMSLINKS_TAG.equals(qName)) {

				xmlStartedCorrectly = true;

			} else {

				Logger
						.logError(getClass(),
								"Error on parsing news teams links XML - Not started correctly");

				throw new RssInvalidFormatException();
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (xmlStartedCorrectly) {

			// Both fields are needed to file an entry; putting a code that is already in the table
			// replaces its earlier TeamLinks.
			if (ITEM_TAG.equals(qName) && teamCode != null && teamLinks != null) {

				getTeamLinks().put(teamCode, teamLinks);

				teamLinks = null;
				teamCode = null;

			} else if (NEWSTEAMSLINKS_TAG.equals(qName)) {

				// Once the root closes, any further end tag falls into the throwing branch below.
				xmlStartedCorrectly = false;
			}

		} else {

			throw new RssInvalidFormatException();
		}
	}

	private void parseItem(Attributes attributes) throws SAXException {

		int numberOfAttributes = attributes.getLength();
		String attributeValue;
		String attributeName;

		teamLinks = new TeamLinks();

		for (int i = 0; i < numberOfAttributes; i++) {
			
			attributeName = attributes.getQName(i).trim();
			attributeValue = attributes.getValue(i).trim();
			
			// Empty values are skipped and names match case-insensitively, so Countrycode=" FR "
			// sets teamCode to "FR".
			if (attributeValue != null && !"".equals(attributeValue)) {

				if (ITEM_COUNTRYCODE_ATTRIBUTE.equalsIgnoreCase(attributeName)) {

					teamCode = attributeValue;

				} else if (ITEM_NEWSFEED_ATTRIBUTE.equalsIgnoreCase(attributeName)) {

					teamLinks.setLatestNewsUrl(attributeValue);
				}
			}
		}

		// Missing attributes are only logged; the item is still kept and is filtered later in
		// endElement.
		if (teamCode == null || teamLinks.getLatestNewsUrl() == null) {

			Logger
					.logError(getClass(),
							"Warning - parsing news team links XML - Item does not contain required attributes");
		}

	}

	public Hashtable getTeamLinks() {

		if (teamLinksTable == null) {

			teamLinksTable = new Hashtable();

		}

		return teamLinksTable;
	}

}
