package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DPV_AIType, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DPV_AIType extends WorkspaceObject
{
    public DPV_AIType(Type type, String uid)
    {
        super(type, uid);
    }
}
