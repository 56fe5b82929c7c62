package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mes0MEDCD, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mes0MEDCD extends WorkspaceObject
{
    public Mes0MEDCD(Type type, String uid)
    {
        super(type, uid);
    }
}
