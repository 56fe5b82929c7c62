/*
 * Declares the proxy refresh that takes alignment proxy objects and answers with ServiceData.
 */
package com.teamcenter.services.internal.strong.cadbomalignment._2012_02;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cba0PersistentProxy;

public interface QueryManagement
{
    public ServiceData refreshProxies2(Cba0PersistentProxy[] cba0PersistentProxys);
}
