package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cfg0AbsConfiguratorWSO, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cfg0AbsConfiguratorWSO extends WorkspaceObject
{
    public Cfg0AbsConfiguratorWSO(Type type, String uid)
    {
        super(type, uid);
    }
}
