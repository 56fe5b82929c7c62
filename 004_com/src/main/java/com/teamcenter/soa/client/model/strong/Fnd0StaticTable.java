package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0StaticTable, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0StaticTable extends WorkspaceObject
{
    public Fnd0StaticTable(Type type, String uid)
    {
        super(type, uid);
    }
}
