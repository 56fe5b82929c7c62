package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Prg0SubProjectPlan, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Prg0SubProjectPlan extends WorkspaceObject
{
    public Prg0SubProjectPlan(Type type, String uid)
    {
        super(type, uid);
    }
}
