package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Pdm0IModel, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Pdm0IModel extends WorkspaceObject
{
    public Pdm0IModel(Type type, String uid)
    {
        super(type, uid);
    }
}
