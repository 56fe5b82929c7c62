package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_ProgramDates, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_ProgramDates extends WorkspaceObject
{
    public CORP_ProgramDates(Type type, String uid)
    {
        super(type, uid);
    }
}
