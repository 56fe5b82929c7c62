package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type FE_MODEL_VERIFICATION, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class FE_MODEL_VERIFICATION extends WorkspaceObject
{
    public FE_MODEL_VERIFICATION(Type type, String uid)
    {
        super(type, uid);
    }
}
