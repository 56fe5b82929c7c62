package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CAE0ToolAttributeConfig, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CAE0ToolAttributeConfig extends WorkspaceObject
{
    public CAE0ToolAttributeConfig(Type type, String uid)
    {
        super(type, uid);
    }
}
