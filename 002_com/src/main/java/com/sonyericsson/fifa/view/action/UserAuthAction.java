/*
 * Holds one of three authorization codes and defaults to NO until setAuthorization is called. The
 * setter stores any byte without checking it.
 */
package com.sonyericsson.fifa.view.action;

public class UserAuthAction implements Action{ 
	public static final byte YES_ALWAYS = 0;
	public static final byte YES = 1;
	public static final byte NO = 2;
	
	private byte authorization = NO;
	 
	public byte getAuthorization() {
		return authorization; 
	}  
	public void setAuthorization(byte authorization) {
		this.authorization = authorization; 
	} 
}
