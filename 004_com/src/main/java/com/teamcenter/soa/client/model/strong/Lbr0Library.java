package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Lbr0Library, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Lbr0Library extends WorkspaceObject
{
    public Lbr0Library(Type type, String uid)
    {
        super(type, uid);
    }
}
