package com.sonyericsson.fifa.controller;

/**
 * Lifecycle contract for controllers: start() and stop() bracket their activity.
 */
public interface Controller
{
  /**
   * Starts the controller
   */
  public void start ();

  /**
   * Stops the controller
   */
  public void stop ();
}
