package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CAE0ToolInputConfig, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CAE0ToolInputConfig extends WorkspaceObject
{
    public CAE0ToolInputConfig(Type type, String uid)
    {
        super(type, uid);
    }
}
