/*
 * Carries no fields; its type alone signals the request.
 */
package com.sonyericsson.fifa.view.action;

public class UpdateMyTeamAction implements Action {
	public UpdateMyTeamAction() {
	}
}
