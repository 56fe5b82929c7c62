/*
 * Declares one deprecated session operation that takes an array of state names and returns
 * ServiceData.
 */
package com.teamcenter.services.internal.loose.core._2008_03;

import com.teamcenter.soa.client.model.ServiceData;

@SuppressWarnings("unused")
public interface Session
{
    @Deprecated
    public ServiceData disableUserSessionState(String[] stateNames);

}
