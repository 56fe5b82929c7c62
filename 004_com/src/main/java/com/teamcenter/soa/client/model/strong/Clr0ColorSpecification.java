package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Clr0ColorSpecification, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Clr0ColorSpecification extends WorkspaceObject
{
    public Clr0ColorSpecification(Type type, String uid)
    {
        super(type, uid);
    }
}
