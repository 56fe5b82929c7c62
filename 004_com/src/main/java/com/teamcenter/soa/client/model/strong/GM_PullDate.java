package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GM_PullDate, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GM_PullDate extends WorkspaceObject
{
    public GM_PullDate(Type type, String uid)
    {
        super(type, uid);
    }
}
