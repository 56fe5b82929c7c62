package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PWT_StopEnggData, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PWT_StopEnggData extends WorkspaceObject
{
    public PWT_StopEnggData(Type type, String uid)
    {
        super(type, uid);
    }
}
