/*
 * An empty subclass of SelectedAction, built through the inherited no-argument constructor.
 */
package com.sonyericsson.fifa.view.action;

public class OpenExtraVideosAction extends SelectedAction{

}
