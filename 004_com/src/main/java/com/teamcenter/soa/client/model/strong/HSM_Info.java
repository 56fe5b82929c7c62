package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HSM_Info, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HSM_Info extends WorkspaceObject
{
    public HSM_Info(Type type, String uid)
    {
        super(type, uid);
    }
}
