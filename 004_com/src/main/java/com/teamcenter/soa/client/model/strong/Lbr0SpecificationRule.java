package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Lbr0SpecificationRule, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Lbr0SpecificationRule extends WorkspaceObject
{
    public Lbr0SpecificationRule(Type type, String uid)
    {
        super(type, uid);
    }
}
