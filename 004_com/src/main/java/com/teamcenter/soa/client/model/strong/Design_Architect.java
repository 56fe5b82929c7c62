package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Design_Architect, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Design_Architect extends WorkspaceObject
{
    public Design_Architect(Type type, String uid)
    {
        super(type, uid);
    }
}
