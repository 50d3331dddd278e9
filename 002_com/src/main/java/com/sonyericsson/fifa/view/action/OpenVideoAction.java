package com.sonyericsson.fifa.view.action;

/**
 * Represents an action to open the Video Player View.
 */
public class OpenVideoAction extends SelectedAction {
	/**
	 * Creates OpenVideoAction instance.
	 */
	public OpenVideoAction(){
		
	}
	
	/**
	 * Creates OpenVideoAction instance with a selected video index.
	 * 
	 * @param selectedVideoIndex - selected video index in the list.
	 */
	public OpenVideoAction(int selectedVideoIndex){
		// Storing the selected video index and reading it back are left to SelectedAction, as in
		// OpenLinkAction.
		super(selectedVideoIndex);
	}
}
