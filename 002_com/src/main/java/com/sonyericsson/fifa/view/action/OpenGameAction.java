/*
 * Carries either an application id or an index passed to SelectedAction. The int constructor
 * leaves the id null, and the other two use SelectedAction's no-argument constructor.
 */
package com.sonyericsson.fifa.view.action;

public class OpenGameAction extends SelectedAction{
  private String applicationId;
  
  public OpenGameAction(){
    
  }
  public OpenGameAction(String applicationId){
    this.applicationId = applicationId;
  }
  
  public String getApplicationId(){
    return this.applicationId;
  }
  public OpenGameAction(int index){
	  super(index);
  }
}
