package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Apb0BaseValueObj, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Apb0BaseValueObj extends WorkspaceObject
{
    public Apb0BaseValueObj(Type type, String uid)
    {
        super(type, uid);
    }
}
