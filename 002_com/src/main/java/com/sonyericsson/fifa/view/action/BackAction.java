package com.sonyericsson.fifa.view.action;

/**
 * Represents a return action to the previous state on either Tournament or MyTeam view.  
 */
public class BackAction implements Action {
	/**
	 * Creates BackAction instance.
	 */
	public BackAction() {
		
	}

}
