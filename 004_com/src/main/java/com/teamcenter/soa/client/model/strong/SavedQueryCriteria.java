package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SavedQueryCriteria, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SavedQueryCriteria extends WorkspaceObject
{
    public SavedQueryCriteria(Type type, String uid)
    {
        super(type, uid);
    }
}
