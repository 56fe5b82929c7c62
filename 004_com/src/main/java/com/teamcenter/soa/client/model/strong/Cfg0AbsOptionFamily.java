package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cfg0AbsOptionFamily, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cfg0AbsOptionFamily extends WorkspaceObject
{
    public Cfg0AbsOptionFamily(Type type, String uid)
    {
        super(type, uid);
    }
}
