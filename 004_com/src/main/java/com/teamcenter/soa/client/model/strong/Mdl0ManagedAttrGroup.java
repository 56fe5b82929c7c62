package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mdl0ManagedAttrGroup, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mdl0ManagedAttrGroup extends WorkspaceObject
{
    public Mdl0ManagedAttrGroup(Type type, String uid)
    {
        super(type, uid);
    }
}
