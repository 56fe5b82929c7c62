package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0Interaction, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0Interaction extends WorkspaceObject
{
    public Seg0Interaction(Type type, String uid)
    {
        super(type, uid);
    }
}
