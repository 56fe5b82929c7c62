/*
 * Read-only login response carrying the user and group member model objects plus service data. It
 * has no setters, so the fields are filled only from this package or a subclass.
 */
package com.teamcenter.schemas.core._2006_03.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;
import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

public class LoginResponse
{
    protected ModelObject groupMember;
    protected ServiceData serviceData;
    protected ModelObject user;

    public ModelObject getGroupMember()
    {
        return groupMember;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }

    public ModelObject getUser()
    {
        return user;
    }
}
