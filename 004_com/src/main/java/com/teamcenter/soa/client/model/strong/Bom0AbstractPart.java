package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Bom0AbstractPart, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Bom0AbstractPart extends WorkspaceObject
{
    public Bom0AbstractPart(Type type, String uid)
    {
        super(type, uid);
    }
}
