package com.sonyericsson.fifa.view.components;

/**
 * Interface created to enable the ability to go back to the previous state of the state machine 
 * 
 */
public interface BackAction {
	/**
	 * It triggers the back behaviour of the implemented screen
	 */
	public void back();
}
