/*
 * Checked exception built from a message, with an optional native error code; neither constructor
 * passes them on to Exception.
 */
package com.nokia.mid.iapinfo;

public class IAPInfoException extends Exception
{
  public IAPInfoException (int nativeErrorCode, String msg)
  {
  }

  public IAPInfoException (String msg)
  {
  }
}
