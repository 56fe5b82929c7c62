/*
 * Declares the second proxy-refresh operation, which returns ServiceData instead of a boolean for
 * the same array input.
 */
package com.teamcenter.services.internal.loose.cadbomalignment._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface QueryManagement
{
    public ServiceData refreshProxies2(ModelObject[] modelObjects);
}
