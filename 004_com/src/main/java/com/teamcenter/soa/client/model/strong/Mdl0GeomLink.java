package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mdl0GeomLink, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mdl0GeomLink extends WorkspaceObject
{
    public Mdl0GeomLink(Type type, String uid)
    {
        super(type, uid);
    }
}
