package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SSP0PlanForNeutralProduct, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SSP0PlanForNeutralProduct extends WorkspaceObject
{
    public SSP0PlanForNeutralProduct(Type type, String uid)
    {
        super(type, uid);
    }
}
