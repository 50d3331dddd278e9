/*
 * Declares lookups of access points and destination networks by ID, by name, as full arrays, by
 * connection preference and by last use. Each lookup may throw IAPInfoException, and subclasses
 * supply the bodies.
 */
package com.nokia.mid.iapinfo;

public abstract class IAPInfo
{
  public abstract AccessPoint[] getConnectionPreferences ()
    throws IAPInfoException;

  public abstract AccessPoint[] getAccessPoints () throws IAPInfoException;

  public abstract AccessPoint getAccessPoint (int id) throws IAPInfoException;

  public abstract AccessPoint getAccessPoint (String name)
    throws IAPInfoException;

  public abstract AccessPoint getLastUsedAccessPoint () throws IAPInfoException;

  public abstract DestinationNetwork[] getDestinationNetworks ()
    throws IAPInfoException;

  public abstract DestinationNetwork getDestinationNetwork (int id)
    throws IAPInfoException;

  public abstract DestinationNetwork getDestinationNetwork (String name)
    throws IAPInfoException;

  /**
   * Returns null as written, so callers must check the result before calling any lookup on it.
   */
  public static IAPInfo getIAPInfo () throws IAPInfoException
  {
    return null;
  }
}
