package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DC_TrnTool, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DC_TrnTool extends WorkspaceObject
{
    public DC_TrnTool(Type type, String uid)
    {
        super(type, uid);
    }
}
