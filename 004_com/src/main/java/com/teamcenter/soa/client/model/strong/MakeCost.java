package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type MakeCost, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class MakeCost extends WorkspaceObject
{
    public MakeCost(Type type, String uid)
    {
        super(type, uid);
    }
}
