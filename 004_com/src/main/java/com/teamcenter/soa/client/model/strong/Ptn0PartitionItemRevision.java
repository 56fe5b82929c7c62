package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Ptn0PartitionItemRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Ptn0PartitionItemRevision extends ItemRevision
{
    public Ptn0PartitionItemRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
