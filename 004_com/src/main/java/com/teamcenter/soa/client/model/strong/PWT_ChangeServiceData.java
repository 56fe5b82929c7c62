package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PWT_ChangeServiceData, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PWT_ChangeServiceData extends WorkspaceObject
{
    public PWT_ChangeServiceData(Type type, String uid)
    {
        super(type, uid);
    }
}
