package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type FE_DATA_ATTACHMENT, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class FE_DATA_ATTACHMENT extends WorkspaceObject
{
    public FE_DATA_ATTACHMENT(Type type, String uid)
    {
        super(type, uid);
    }
}
