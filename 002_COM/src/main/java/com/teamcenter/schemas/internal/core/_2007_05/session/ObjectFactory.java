/*
 * Returns a new RefreshPOMCachePerRequestInput of this package on every call.
 */
package com.teamcenter.schemas.internal.core._2007_05.session;

public class ObjectFactory
{
    public RefreshPOMCachePerRequestInput createRefreshPOMCachePerRequestInput()
    {
        return new RefreshPOMCachePerRequestInput();
    }
}
