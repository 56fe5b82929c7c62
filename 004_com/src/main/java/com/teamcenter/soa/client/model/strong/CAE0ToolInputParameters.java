package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CAE0ToolInputParameters, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CAE0ToolInputParameters extends WorkspaceObject
{
    public CAE0ToolInputParameters(Type type, String uid)
    {
        super(type, uid);
    }
}
