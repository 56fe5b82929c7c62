package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Aed0EngObjDef, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Aed0EngObjDef extends WorkspaceObject
{
    public Aed0EngObjDef(Type type, String uid)
    {
        super(type, uid);
    }
}
