/*
 * Minimal session view: whether the session is logged in, and its server name.
 */
package com.teamcenter.rac.aif.kernel;

public abstract interface ITCSession
{
  public abstract boolean isLoggedIn();

  public abstract String getServerName();
}
