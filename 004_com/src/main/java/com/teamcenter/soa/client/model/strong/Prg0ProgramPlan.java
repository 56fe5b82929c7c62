package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Prg0ProgramPlan, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Prg0ProgramPlan extends WorkspaceObject
{
    public Prg0ProgramPlan(Type type, String uid)
    {
        super(type, uid);
    }
}
