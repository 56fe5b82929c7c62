package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0BudgetRelation, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0BudgetRelation extends WorkspaceObject
{
    public Seg0BudgetRelation(Type type, String uid)
    {
        super(type, uid);
    }
}
