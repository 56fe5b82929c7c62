package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Veh_SW, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Veh_SW extends WorkspaceObject
{
    public Veh_SW(Type type, String uid)
    {
        super(type, uid);
    }
}
