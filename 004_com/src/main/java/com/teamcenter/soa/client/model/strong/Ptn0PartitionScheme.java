package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Ptn0PartitionScheme, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Ptn0PartitionScheme extends WorkspaceObject
{
    public Ptn0PartitionScheme(Type type, String uid)
    {
        super(type, uid);
    }
}
