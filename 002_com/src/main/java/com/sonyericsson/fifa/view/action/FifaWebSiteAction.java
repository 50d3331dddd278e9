package com.sonyericsson.fifa.view.action;

import com.sonyericsson.fifa.utils.SystemProperties;

/**
 * Represents a link action to the FIFA web site.
 */
public class FifaWebSiteAction implements Action{
	/**
	 * Creates FifaWebSiteAction instance.
	 */
	public FifaWebSiteAction(){
		
	}
	
	/**
	 * Gets a fifa web site value from the Application Descriptor parameter (FIFA-WebSite).
	 * 
	 * @return fifa web site value.
	 */
	public String getFifaWebSite(){
		// Read afresh from the application properties on every call rather than cached.
		return SystemProperties.getAppProperty("FIFA-WebSite");
	}

}
