package com.sonyericsson.fifa.controller;

/**
 * Receives the shutdown request from a controller through fireControllerShutdown().
 */
public interface ControllerListener
{
  /**
   * This method is called by a Controller in order to request the shutdown of
   * the application.
   */
  void shutdown ();
}
