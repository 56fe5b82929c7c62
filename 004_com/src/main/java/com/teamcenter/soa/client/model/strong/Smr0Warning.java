package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Smr0Warning, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Smr0Warning extends WorkspaceObject
{
    public Smr0Warning(Type type, String uid)
    {
        super(type, uid);
    }
}
