package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_PartMassData, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_PartMassData extends WorkspaceObject
{
    public CORP_PartMassData(Type type, String uid)
    {
        super(type, uid);
    }
}
