package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Icm0, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Icm0 extends WorkspaceObject
{
    public Icm0(Type type, String uid)
    {
        super(type, uid);
    }
}
