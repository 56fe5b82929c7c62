package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_InstancePartData, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_InstancePartData extends WorkspaceObject
{
    public HRN_InstancePartData(Type type, String uid)
    {
        super(type, uid);
    }
}
