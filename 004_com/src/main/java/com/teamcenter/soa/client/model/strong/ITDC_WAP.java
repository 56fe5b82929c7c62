package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type ITDC_WAP, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class ITDC_WAP extends WorkspaceObject
{
    public ITDC_WAP(Type type, String uid)
    {
        super(type, uid);
    }
}
