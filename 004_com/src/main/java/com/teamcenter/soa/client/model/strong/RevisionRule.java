package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type RevisionRule, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class RevisionRule extends WorkspaceObject
{
    public RevisionRule(Type type, String uid)
    {
        super(type, uid);
    }
}
