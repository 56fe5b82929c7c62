/*
 * Declares one deprecated session operation that takes a boolean flag and returns a boolean.
 */
package com.teamcenter.services.internal.loose.core._2007_05;

@SuppressWarnings("unused")
public interface Session
{
    @Deprecated
    public boolean refreshPOMCachePerRequest(boolean refresh);

}
