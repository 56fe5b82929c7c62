package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cfg0AbsValue, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cfg0AbsValue extends WorkspaceObject
{
    public Cfg0AbsValue(Type type, String uid)
    {
        super(type, uid);
    }
}
