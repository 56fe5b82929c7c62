/*
 * Declares one callback, performDefaultAction, taking and returning nothing.
 */
package com.teamcenter.rac.aifrcp;

public abstract interface IControlActionCallBack
{
  public abstract void performDefaultAction();
}
