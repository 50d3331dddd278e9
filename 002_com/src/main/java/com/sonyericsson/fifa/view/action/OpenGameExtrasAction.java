/*
 * Carries an optional application id, which the no-argument constructor leaves null. Both
 * constructors rely on SelectedAction's no-argument constructor.
 */
package com.sonyericsson.fifa.view.action;

public class OpenGameExtrasAction extends SelectedAction{
  private String applicationId;
  
  public OpenGameExtrasAction(){
    
  }
  public OpenGameExtrasAction(String applicationId){
    this.applicationId = applicationId;
  }
  
  public String getApplicationId(){
    return this.applicationId;
  }
}
