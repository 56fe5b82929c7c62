package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Bom0AbstractPSDAlignment, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Bom0AbstractPSDAlignment extends WorkspaceObject
{
    public Bom0AbstractPSDAlignment(Type type, String uid)
    {
        super(type, uid);
    }
}
