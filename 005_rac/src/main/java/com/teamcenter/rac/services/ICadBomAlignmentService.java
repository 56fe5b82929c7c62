/*
 * Contract with one call that refreshes proxies for the given components and returns a boolean.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponent;

public abstract interface ICadBomAlignmentService
{
  public abstract boolean refreshProxies(TCComponent[] components);
}
