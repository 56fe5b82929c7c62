package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PWT_CommonEnggData, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PWT_CommonEnggData extends WorkspaceObject
{
    public PWT_CommonEnggData(Type type, String uid)
    {
        super(type, uid);
    }
}
