/*
 * Pairs a failure reason code with a flag saying whether a view can be displayed. Both values are
 * fixed at construction and read back through the getters.
 */
package com.sonyericsson.fifa.view.action;

public class UpdateFailureAction implements Action {
	private byte reason;
	private boolean viewDisplayable;
	
	public UpdateFailureAction(byte reason, boolean viewDisplayable) {
		this.reason = reason;
		this.viewDisplayable = viewDisplayable;
	}
	
	public byte getReason() {
		return reason;
	}
	
	public boolean isViewDisplayable() {
		return viewDisplayable;
	}
}
