/*
 * Declares one no-argument callback, closeSignaled, for close notification.
 */
package com.teamcenter.rac.util;

public abstract interface InterfaceSignalOnClose
{
  public abstract void closeSignaled();
}
