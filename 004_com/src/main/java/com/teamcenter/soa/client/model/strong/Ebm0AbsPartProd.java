package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Ebm0AbsPartProd, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Ebm0AbsPartProd extends WorkspaceObject
{
    public Ebm0AbsPartProd(Type type, String uid)
    {
        super(type, uid);
    }
}
