package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc03DHarness, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc03DHarness extends WorkspaceObject
{
    public Hmc03DHarness(Type type, String uid)
    {
        super(type, uid);
    }
}
