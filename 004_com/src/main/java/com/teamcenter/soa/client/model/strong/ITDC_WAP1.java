package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type ITDC_WAP1, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class ITDC_WAP1 extends WorkspaceObject
{
    public ITDC_WAP1(Type type, String uid)
    {
        super(type, uid);
    }
}
