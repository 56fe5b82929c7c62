package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SSP0ServicePartition, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SSP0ServicePartition extends WorkspaceObject
{
    public SSP0ServicePartition(Type type, String uid)
    {
        super(type, uid);
    }
}
