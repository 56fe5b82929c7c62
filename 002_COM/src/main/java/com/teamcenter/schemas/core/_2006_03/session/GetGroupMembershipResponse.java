/*
 * Read-only response holding the group members and their service data. It has no setters, so the
 * protected fields can be set only from this package or a subclass.
 */
package com.teamcenter.schemas.core._2006_03.session;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.List;

public class GetGroupMembershipResponse
{
    /**
     * Raw List, so this class does not fix the element type.
     */
    protected List groupMembers;
    protected ServiceData serviceData;

    public List getGroupMembers()
    {
        return groupMembers;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }
}
