package com.sonyericsson.fifa.view.action;

/**
 * Represents an user action in the UI.
 */
public interface Action {


}
