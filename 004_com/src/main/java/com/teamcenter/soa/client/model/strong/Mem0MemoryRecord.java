package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mem0MemoryRecord, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mem0MemoryRecord extends WorkspaceObject
{
    public Mem0MemoryRecord(Type type, String uid)
    {
        super(type, uid);
    }
}
