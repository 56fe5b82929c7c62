package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Item_Revision_Alias, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Item_Revision_Alias extends WorkspaceObject
{
    public Item_Revision_Alias(Type type, String uid)
    {
        super(type, uid);
    }
}
