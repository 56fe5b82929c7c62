package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cpd0CollaborativeDesign, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cpd0CollaborativeDesign extends WorkspaceObject
{
    public Cpd0CollaborativeDesign(Type type, String uid)
    {
        super(type, uid);
    }
}
