package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0Branch, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0Branch extends WorkspaceObject
{
    public Fnd0Branch(Type type, String uid)
    {
        super(type, uid);
    }
}
