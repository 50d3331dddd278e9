/*
 * Holds a team code that is set at construction, never changed afterwards, and read back through
 * getTeamCode.
 */
package com.sonyericsson.fifa.view.action;

public class MoreSelectedAction implements Action {

  private String teamCode;
  public MoreSelectedAction(String teamCode) {
    this.teamCode = teamCode;
  }

  public String getTeamCode(){
    return teamCode;
  }
}
