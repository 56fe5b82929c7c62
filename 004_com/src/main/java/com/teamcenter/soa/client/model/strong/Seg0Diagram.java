package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0Diagram, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0Diagram extends WorkspaceObject
{
    public Seg0Diagram(Type type, String uid)
    {
        super(type, uid);
    }
}
