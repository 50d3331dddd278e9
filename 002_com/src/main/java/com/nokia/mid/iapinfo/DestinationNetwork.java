/*
 * Accessors for a name, ID, URL and access-point array return null or zero, and only code inside
 * the class can construct one.
 */
package com.nokia.mid.iapinfo;

public class DestinationNetwork
{
  private DestinationNetwork ()
  {
  }

  public String getName ()
  {
    return null;
  }

  public int getID ()
  {
    return 0;
  }

  public String getURL (String URL)
  {
    return null;
  }

  public AccessPoint[] getAccessPoints () throws IAPInfoException
  {
    return null;
  }
}
