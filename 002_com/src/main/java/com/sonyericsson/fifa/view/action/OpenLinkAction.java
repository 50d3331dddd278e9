package com.sonyericsson.fifa.view.action;

/**
 * Represents an action to open the link.
 */
public class OpenLinkAction extends SelectedAction {
	/**
	 * Creates OpenLinkAction instance.
	 */
	public OpenLinkAction(){
		
	}
	
	/**
	 * Creates OpenLinkAction instance with a selected link index.
	 * 
	 * @param selectedLinkIndex - selected link index in the list.
	 */
	public OpenLinkAction(int selectedLinkIndex){
		// Storing the selected link index and reading it back are left to SelectedAction.
		super(selectedLinkIndex);
	}
}
