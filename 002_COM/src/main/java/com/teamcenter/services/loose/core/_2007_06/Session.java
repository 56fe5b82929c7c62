package com.teamcenter.services.loose.core._2007_06;

/** 
 * Session operation for refreshing the POM cache on every request.
 */

public interface Session
{
    /**
     * Only the signature is fixed here; the implementation decides what revertSetting reverts and
     * what the returned flag means.
     */
    public boolean refreshPOMCachePerRequest( boolean revertSetting);
}
