/*
 * Carries an article URL given at construction and returned unchanged by getArticleURL.
 */
package com.sonyericsson.fifa.view.action;

public class ViewArticleAction implements Action {
	private String articleURL = "";
	public ViewArticleAction(String articleURL) {
		this.articleURL = articleURL;
	}
	public String getArticleURL() {
		return articleURL;
	}
}
