package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_Slot, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_Slot extends WorkspaceObject
{
    public HRN_Slot(Type type, String uid)
    {
        super(type, uid);
    }
}
