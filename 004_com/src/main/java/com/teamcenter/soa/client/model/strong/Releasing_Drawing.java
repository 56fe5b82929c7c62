package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Releasing_Drawing, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Releasing_Drawing extends WorkspaceObject
{
    public Releasing_Drawing(Type type, String uid)
    {
        super(type, uid);
    }
}
