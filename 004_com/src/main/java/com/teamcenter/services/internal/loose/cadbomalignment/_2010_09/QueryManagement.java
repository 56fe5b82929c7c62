/*
 * Declares the boolean proxy-refresh operation and an empty component-info class, separate from
 * the 2014 class of that name.
 */
package com.teamcenter.services.internal.loose.cadbomalignment._2010_09;

import com.teamcenter.soa.client.model.ModelObject;

public interface QueryManagement
{
    public boolean refreshProxies(ModelObject[] modelObjects);

    public class PMMComponentInfo
    {
    }
}
