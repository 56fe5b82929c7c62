package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_Copyright_note, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_Copyright_note extends WorkspaceObject
{
    public HRN_Copyright_note(Type type, String uid)
    {
        super(type, uid);
    }
}
