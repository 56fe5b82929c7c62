package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cfp0AbsVolumePlan, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cfp0AbsVolumePlan extends WorkspaceObject
{
    public Cfp0AbsVolumePlan(Type type, String uid)
    {
        super(type, uid);
    }
}
