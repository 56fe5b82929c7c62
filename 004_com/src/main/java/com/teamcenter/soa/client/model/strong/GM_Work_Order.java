package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GM_Work_Order, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GM_Work_Order extends WorkspaceObject
{
    public GM_Work_Order(Type type, String uid)
    {
        super(type, uid);
    }
}
