package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Work_Order_Suffix, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Work_Order_Suffix extends WorkspaceObject
{
    public Work_Order_Suffix(Type type, String uid)
    {
        super(type, uid);
    }
}
