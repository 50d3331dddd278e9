/*
 * Turns a SAX stream with root TOURNAMENT and flat item children into a Vector of Group objects
 * holding each team's Standing. startElement checks the root and passes each item's attributes to
 * parseItem, which sets currentGroup, currentTeamCode and a new currentStanding. endElement then
 * adds the team to the group found or created by getGroupByName, after isNotInAnyGroup confirms
 * the team is not listed yet, and clears the three fields. Groups keep the order in which their
 * names are first seen. Structural errors, or a team in two groups, throw
 * RssInvalidFormatException.
 */
package com.sonyericsson.fifa.services.parser.sax.handler;

import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.data.Standing;
import com.sonyericsson.fifa.data.TeamCode;
import com.sonyericsson.fifa.data.TeamStatus;
import com.sonyericsson.fifa.services.parser.sax.contentprovider.TournamentContentProvider;
import com.sonyericsson.fifa.services.parser.sax.exceptions.RssInvalidFormatException;
import com.sonyericsson.fifa.utils.Logger;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TournamentHandler extends DefaultHandler implements
		TournamentContentProvider {

	private static final String TOURNAMENT_TAG = "TOURNAMENT";
	private static final String ITEM_TAG = "item";
	private static final String ITEM_GROUPID_ATTRIBUTE = "groupid";
	private static final String ITEM_COUNTRYCODE_ATTRIBUTE = "countrycode";
	private static final String ITEM_STATUS_ATTRIBUTE = "status";
	private static final String ITEM_GAMES_WON_ATTRIBUTE = "won";
	private static final String ITEM_GAMES_LOST_ATTRIBUTE = "lost";
	private static final String ITEM_GAMES_DRAWN_ATTRIBUTE = "dr";
	private static final String ITEM_GOALS_ATTRIBUTE = "goals";
	private static final String ITEM_TOTAL_POINTS_ATTRIBUTE = "pts";

	/**
	 * Set by the root start tag and cleared by its end tag; it gates every other element.
	 */
	private boolean xmlStartedCorrectly;
	private String currentTeamCode;
	private String currentGroup;
	private Standing currentStanding;

	private Vector groups;

	private byte numberOfGroups = 0;

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (xmlStartedCorrectly) {

			if (xmlStartedCorrectly && ITEM_TAG.equals(qName)) {

				// endElement clears the three fields at every item end tag, so an incomplete item
				// is dropped without blocking the next one.
				if (currentTeamCode == null) {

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

			if (TOURNAMENT_TAG.equals(qName)) {

				xmlStartedCorrectly = true;

			} else {

				Logger
						.logError(getClass(),
								"Error on parsing tournament tab XML - Not started correctly");

				throw new RssInvalidFormatException();
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (xmlStartedCorrectly) {

			// An item missing a valid team code, a group or a standing skips this branch and is
			// dropped by the reset below.
			if (ITEM_TAG.equals(qName) && currentTeamCode != null
					&& currentGroup != null && currentStanding != null) {

				// Group names match case-insensitively, so groupid values "a" and "A" land in the
				// same Group.
				Group tempGroup = getGroupByName(currentGroup.trim());

				// A team already placed in any group, including this one, makes the whole document
				// invalid.
				if (isNotInAnyGroup(currentTeamCode.trim())) {

					tempGroup.addTeam(currentTeamCode.trim(), currentStanding);
					
				} else {
					
					Logger
							.logError(
									getClass(),
									new StringBuffer(
											"Error on parsing tournament tab XML - The Team ")
											.append(currentTeamCode).append(
													" was already added to other group")
											.toString());

					throw new RssInvalidFormatException();
				}

				currentTeamCode = null;
				currentGroup = null;
				currentStanding = null;

			} else if (TOURNAMENT_TAG.equals(qName)) {

				// After the root closes, every further end tag throws below.
				xmlStartedCorrectly = false;

			} else {

				currentTeamCode = null;
				currentGroup = null;
				currentStanding = null;
			}

		} else {

			throw new RssInvalidFormatException();
		}
	}

	private void parseItem(Attributes attributes) throws SAXException {

		int numberOfAttributes = attributes.getLength();
		String attributeValue;
		String attributeName;

		currentStanding = new Standing();

		for (int i = 0; i < numberOfAttributes; i++) {
			
			attributeName = attributes.getQName(i).trim();
			attributeValue = attributes.getValue(i).trim();
			
			// Empty values are ignored, so that Standing field keeps whatever a new Standing
			// holds.
			if (attributeValue != null && !"".equals(attributeValue.trim())) {

				if (ITEM_GROUPID_ATTRIBUTE.equals(attributeName)) {

					currentGroup = attributeValue;

				} else if (ITEM_COUNTRYCODE_ATTRIBUTE.equals(attributeName)) {

					//only get the countrycode from the xml if it is a valid team code
					if(TeamCode.isValidTeam(attributeValue)){
					
						currentTeamCode = attributeValue;
					}

				} else if (ITEM_STATUS_ATTRIBUTE.equals(attributeName)) {

					byte status = TeamStatus.getStatus(attributeValue);
					currentStanding.setTeamStatus(status);
					
					// status 1 carries a knock-out round number
					if (status == TeamStatus.KNOCK_OUT) {
						
						byte teamRound = TeamStatus.getKnockOutRoundNumber(attributeValue);
						currentStanding.setKnockOutRound(teamRound);
					}

				} else if (ITEM_GAMES_WON_ATTRIBUTE.equals(attributeName)) {

					// Each counter is parsed as a byte; text that is not a number or lies outside
					// -128..127 is swallowed and stored as 0, so pts="200" gives 0 while won="3"
					// gives 3.
					byte wonGames = 0;

					try {

						wonGames = Byte.parseByte(attributeValue);

					} catch (Exception e) {

					}

					currentStanding.setGamesWon(wonGames);

				} else if (ITEM_GAMES_LOST_ATTRIBUTE.equals(attributeName)) {

					byte lostGames = 0;

					try {

						lostGames = Byte.parseByte(attributeValue);

					} catch (Exception e) {

					}

					currentStanding.setGamesLost(lostGames);

				} else if (ITEM_GAMES_DRAWN_ATTRIBUTE.equals(attributeName)) {

					byte drawnGames = 0;

					try {

						drawnGames = Byte.parseByte(attributeValue);

					} catch (Exception e) {

					}

					currentStanding.setGamesDrawn(drawnGames);

				} else if (ITEM_GOALS_ATTRIBUTE.equals(attributeName)) {

					// Goal difference may be negative; goals="-2" parses to -2.
					byte goalDifference = 0;

					try {

						goalDifference = Byte.parseByte(attributeValue);

					} catch (Exception e) {

					}

					currentStanding.setGoalDifference(goalDifference);

				} else if (ITEM_TOTAL_POINTS_ATTRIBUTE.equals(attributeName)) {

					byte totalPointsValue = 0;

					try {

						totalPointsValue = Byte.parseByte(attributeValue);

					} catch (Exception e) {

					}

					currentStanding.setTotalPoints(totalPointsValue);
				}
			}
		}

		// Only logged: the item still reaches endElement, where the missing value causes it to be
		// dropped.
		if (currentGroup == null || currentTeamCode == null) {

			Logger
					.logError(getClass(),
							"Error on parsing tournament tab XML - Item does not contain required attributes");
		}

	}

	/**
	 * Created on first use and reused afterwards, so all calls see the same Vector that
	 * getGroupByName appends to.
	 */
	public Vector getGroups() {

		if (groups == null) {

			groups = new Vector();

		}

		return groups;
	}

	/**
	 * Method: getGroupByName Returns the group with the given name, appending
	 * a new one if it does not exist yet.
	 * 
	 * @throws RssInvalidFormatException
	 */
	private Group getGroupByName(String groupName)
			throws RssInvalidFormatException {

		Group tempGroup = null;

		if (groupName != null) {

			boolean existsGroup = false;

			// The loop can leave tempGroup on the last non-matching group, so existsGroup, not
			// tempGroup, decides whether a new Group is made; null slots are skipped.
			for (int i = 0; i < getGroups().size(); i++) {

				if (getGroups().elementAt(i) != null) {

					tempGroup = (Group) getGroups().elementAt(i);

					if (tempGroup.getGroupName().equalsIgnoreCase(groupName)) {

						existsGroup = true;

						break;
					}
				}
			}

			if (!existsGroup) {

				tempGroup = new Group();
				tempGroup.setGroupName(groupName);

				getGroups().addElement(tempGroup);
				
				numberOfGroups++;
			}

		} else {

			Logger
					.logError(
							getClass(),
							"Error on parsing tournament tab XML - invalid arguments on retrieving group name");

			// A null name aborts the parse; endElement never passes one because it checks
			// currentGroup first.
			throw new RssInvalidFormatException();
		}

		return tempGroup;

	}

	/**
	 * Method: isNotInAnyGroup Returns false if the team code is null or the team
	 * is already in any group.
	 */
	private boolean isNotInAnyGroup(String teamCountryCode) {

		boolean isValid = true;

		if (teamCountryCode != null) {
			
			Group tempGroup;
			
			// Scans every group with no early exit; a single hit is enough to return false.
			for (int i = 0; i < this.getGroups().size(); i++) {

				tempGroup = (Group) getGroups().elementAt(i);
				
				if (tempGroup.isTeamInGroup(teamCountryCode)) {
					
					isValid = false;
				}
			}

		} else {
			
			isValid = false;
		}

		return isValid;

	}

}
