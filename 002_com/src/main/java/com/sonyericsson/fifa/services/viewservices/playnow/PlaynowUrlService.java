/*
 * Chooses a download URL from a mobile country code. A table filled once at class load turns the
 * code into a two-letter country string. getPlaynowURL then picks the store homepage for the
 * listed countries and the general download page otherwise.
 */
package com.sonyericsson.fifa.services.viewservices.playnow;

import java.util.Hashtable;

/**
 * Service that maps mcc codes to country codes for retrieving the correct
 * download link.
 */
public class PlaynowUrlService {
	
	/**
	 * Keys are Integer objects because Hashtable holds only objects; two keys share the value
	 * "gb".
	 */
	private static Hashtable mccCountryCodes;	
	
	static {
	    mccCountryCodes = new Hashtable();
	    mccCountryCodes.put(new Integer(232), "at");
	    mccCountryCodes.put(new Integer(206), "be");
	    mccCountryCodes.put(new Integer(730), "cl");
	    mccCountryCodes.put(new Integer(230), "cz");
	    mccCountryCodes.put(new Integer(238), "dk");
	    mccCountryCodes.put(new Integer(244), "fi");
	    mccCountryCodes.put(new Integer(208), "fr");
	    mccCountryCodes.put(new Integer(262), "de");
	    mccCountryCodes.put(new Integer(216), "hu");
	    mccCountryCodes.put(new Integer(272), "ie");
	    mccCountryCodes.put(new Integer(222), "it");
	    mccCountryCodes.put(new Integer(334), "mx");
	    mccCountryCodes.put(new Integer(204), "nl");
	    mccCountryCodes.put(new Integer(242), "no");
	    mccCountryCodes.put(new Integer(260), "pl");
	    mccCountryCodes.put(new Integer(268), "pt");
	    mccCountryCodes.put(new Integer(214), "es");
	    mccCountryCodes.put(new Integer(240), "se");
	    mccCountryCodes.put(new Integer(228), "ch");
	    mccCountryCodes.put(new Integer(466), "tw");
	    mccCountryCodes.put(new Integer(235), "gb");
	    mccCountryCodes.put(new Integer(234), "gb");
	}
	
	/**
	 * Method: getPlaynowURL Returns the download link for the given mobile
	 * country code; unknown codes are treated as "us".
	 */
	public static String getPlaynowURL(int mcc)  {
		
		String tempCountryCode = null;
		String playnowURL = null;
		
		if(mccCountryCodes != null) {
		    // The lookup works because Integer equality is by value, so a new Integer with the
		    // same number finds the stored key.
		    tempCountryCode = (String)mccCountryCodes.get(new Integer(mcc));
		}

		if (tempCountryCode == null) {
			tempCountryCode = "us";
		}
		
		// This list holds the same 21 countries as the table, so every mapped code gets the store
		// URL. Only unmapped codes, such as 999, fall back to "us" and get the general page. A
		// country added to the table but not here would also get the general page.
		if(tempCountryCode.equalsIgnoreCase("cl") || 
				tempCountryCode.equalsIgnoreCase("mx") ||
				tempCountryCode.equalsIgnoreCase("tw") ||
				tempCountryCode.equalsIgnoreCase("at") || 
				tempCountryCode.equalsIgnoreCase("be") || 
				tempCountryCode.equalsIgnoreCase("de") || 
				tempCountryCode.equalsIgnoreCase("nl") || 
				tempCountryCode.equalsIgnoreCase("ch") || 
				tempCountryCode.equalsIgnoreCase("fr") || 
				tempCountryCode.equalsIgnoreCase("it") || 
				tempCountryCode.equalsIgnoreCase("es") || 
				tempCountryCode.equalsIgnoreCase("pt") || 
				tempCountryCode.equalsIgnoreCase("hu") || 
				tempCountryCode.equalsIgnoreCase("cz") || 
				tempCountryCode.equalsIgnoreCase("pl") || 
				tempCountryCode.equalsIgnoreCase("se") || 
				tempCountryCode.equalsIgnoreCase("dk") ||
				tempCountryCode.equalsIgnoreCase("fi") ||
				tempCountryCode.equalsIgnoreCase("no") ||
				tempCountryCode.equalsIgnoreCase("gb") ||
				tempCountryCode.equalsIgnoreCase("ie")) {
			
			//redirect to store homepage
			playnowURL = "http://m.store.example";
			
		} else {
			
			//redirect to the general download page
			playnowURL = "http://wap.vendor.example/fun/download.do?cmd=owp&appl=home";
		}
		
		// Never null, because both branches assign a URL.
		return playnowURL;
	}
}
