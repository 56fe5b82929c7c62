package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PWT_BusinessCaseData, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PWT_BusinessCaseData extends WorkspaceObject
{
    public PWT_BusinessCaseData(Type type, String uid)
    {
        super(type, uid);
    }
}
