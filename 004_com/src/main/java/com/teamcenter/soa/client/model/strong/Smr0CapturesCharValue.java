package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Smr0CapturesCharValue, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Smr0CapturesCharValue extends WorkspaceObject
{
    public Smr0CapturesCharValue(Type type, String uid)
    {
        super(type, uid);
    }
}
