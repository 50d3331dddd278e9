/*
 * Holds two settings chosen from the widget menu, home-screen enabled and home-network-only. Both
 * are fixed at construction and exposed through boolean getters.
 */
package com.sonyericsson.fifa.view.action;

/**
 * Represents a user's widget menu selection action
 */
public class WidgetAction implements Action {
	private boolean homescreen;
	private boolean homeNetworkOnly;
	
	public WidgetAction(boolean isHomescreenEnabled, boolean homeNetworkOnly) {
		this.homescreen = isHomescreenEnabled;
		this.homeNetworkOnly = homeNetworkOnly;
	}
	
	public boolean isHomescreenEnabled() {
		return homescreen;
	}
	
	public boolean isHomeNetworkOnlyEnabled() {
		return homeNetworkOnly;
	}
}
