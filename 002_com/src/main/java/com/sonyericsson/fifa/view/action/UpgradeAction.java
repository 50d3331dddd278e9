/*
 * Records two independent flags, one for a widget upgrade and one for an application upgrade. Both
 * are fixed at construction, and each can be true regardless of the other.
 */
package com.sonyericsson.fifa.view.action;

/**
 * Represents an action to request an application upgrade
 */
public class UpgradeAction implements Action {
	
	private boolean widgetUpgrade;
	private boolean applicationUpgrade;
	
	public UpgradeAction(boolean widgetUpgradableStatus, boolean applicationUpgradableStatus) {
		this.widgetUpgrade = widgetUpgradableStatus;
		this.applicationUpgrade = applicationUpgradableStatus;		
	}
	
	public boolean getWidgetUpgradeStatus(){
		return widgetUpgrade;
	}
	
	public boolean getApplicationUpgradeStatus(){
		return applicationUpgrade;
	}
}
