package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Vm0PrtnrContract, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Vm0PrtnrContract extends WorkspaceObject
{
    public Vm0PrtnrContract(Type type, String uid)
    {
        super(type, uid);
    }
}
