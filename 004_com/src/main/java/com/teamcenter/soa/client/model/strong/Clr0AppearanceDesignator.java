package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Clr0AppearanceDesignator, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Clr0AppearanceDesignator extends WorkspaceObject
{
    public Clr0AppearanceDesignator(Type type, String uid)
    {
        super(type, uid);
    }
}
