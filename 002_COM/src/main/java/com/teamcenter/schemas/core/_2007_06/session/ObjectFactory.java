/*
 * Stateless factory whose one method returns a new RefreshPOMCachePerRequestInput on every call.
 */
package com.teamcenter.schemas.core._2007_06.session;

public class ObjectFactory
{
    public RefreshPOMCachePerRequestInput createRefreshPOMCachePerRequestInput()
    {
        return new RefreshPOMCachePerRequestInput();
    }
}
