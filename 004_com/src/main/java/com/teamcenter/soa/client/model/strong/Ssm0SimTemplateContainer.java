package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Ssm0SimTemplateContainer, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Ssm0SimTemplateContainer extends WorkspaceObject
{
    public Ssm0SimTemplateContainer(Type type, String uid)
    {
        super(type, uid);
    }
}
