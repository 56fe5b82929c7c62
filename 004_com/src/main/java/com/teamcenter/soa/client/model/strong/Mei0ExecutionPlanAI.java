package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mei0ExecutionPlanAI, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mei0ExecutionPlanAI extends WorkspaceObject
{
    public Mei0ExecutionPlanAI(Type type, String uid)
    {
        super(type, uid);
    }
}
