package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Web_Link, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Web_Link extends WorkspaceObject
{
    public Web_Link(Type type, String uid)
    {
        super(type, uid);
    }
}
