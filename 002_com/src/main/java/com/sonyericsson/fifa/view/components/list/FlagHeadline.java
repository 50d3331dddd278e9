/*
 * Builds a non-focusable headline band whose background is a country flag, holding at most one
 * country-data tile and a lazily created feed ticker docked at its bottom edge.
 */
package com.sonyericsson.fifa.view.components.list;

import com.sonyericsson.fifa.utils.attributes.Attributes;
import com.sonyericsson.fifa.utils.attributes.VerifyScreenDimension;
import com.sonyericsson.fifa.view.action.UpdateMyTeamAction;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.CoordinateLayout;

public class FlagHeadline extends Container {
	private ListItemFeedTicker ticker;
	private CountryDataItem countryData;
	private Attributes attributes = VerifyScreenDimension.getAttributesInstance();

	public FlagHeadline() {
		setFocus(false);
		setFocusable(false);
		setPreferredSize(new Dimension(attributes.getHeadlineWidth(), attributes.getHeadlineFlagHeight()));
		// The layout reads the preferred size just set, so this order is needed.
		setLayout(new CoordinateLayout(this.getPreferredSize()));
	}

	public void setCountryFlag(Image flag) {
		if (flag != null) {
			// A null flag keeps the current background.
			this.getStyle().setBgImage(flag);
		}
	}

	public void setCountryData(CountryDataItem listItem) {
		if (this.getComponentIndex(listItem) == -1) {
			this.addComponent(listItem);
		}
		else {
			listItem.revalidate();
		}
		countryData = listItem;
	}

	public void removeCountryData() {
		if (this.getComponentIndex(countryData) != -1) {
			this.removeComponent(countryData);
		}
	}

	private ListItemFeedTicker getFeedTicker() {
		if (ticker == null) {
			ticker = new ListItemFeedTicker();
			ticker.setX(0);
			// Docks the ticker at the bottom: with a headline height of 100 and a ticker height of
			// 20, y becomes 80.
			ticker.setY(this.getPreferredH() - ticker.getPreferredH());
			ticker.setAction(new UpdateMyTeamAction());
		}
		return ticker;
	}

	public void addFeedTicker(boolean finished) {
		this.getFeedTicker().setStatus(finished);
		// Status is updated on every call, but the ticker is added only once.
		if (!contains(getFeedTicker())) {
			addComponent(getFeedTicker());
		}
	}

	public void removeFeedTicker() {
		// discardIndicator runs even when the ticker is not in the container.
		this.getFeedTicker().discardIndicator();
		if (contains(getFeedTicker())) {
			this.removeComponent(getFeedTicker());
		}
	}

	public boolean isTickerFinished() {
		return this.getFeedTicker().isFinished();
	}

	public Component getFocusedItem() {
		// Only the ticker can be reported; null means focus is elsewhere.
		if (this.getFeedTicker().hasFocus()) {
			return getFeedTicker();
		}
		return null;
	}
}
