package com.sonyericsson.fifa.data;

/**
 * Contains the links related to an online team page.
 */
public class TeamLinks {

	/** URL for latest news page */
	private String latestNewsUrl;

	/**
	 * Stores the latest news URL. Null is accepted.
	 */
	public void setLatestNewsUrl(String url) {
		this.latestNewsUrl = url;
	}

	public String getLatestNewsUrl() {
		return latestNewsUrl;
	}
}
