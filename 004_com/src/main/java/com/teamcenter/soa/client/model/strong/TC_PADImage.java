package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type TC_PADImage, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class TC_PADImage extends WorkspaceObject
{
    public TC_PADImage(Type type, String uid)
    {
        super(type, uid);
    }
}
