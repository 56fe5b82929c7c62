package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Att0AttributeTable, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Att0AttributeTable extends WorkspaceObject
{
    public Att0AttributeTable(Type type, String uid)
    {
        super(type, uid);
    }
}
