package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Rlz0RealizationContainer, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Rlz0RealizationContainer extends WorkspaceObject
{
    public Rlz0RealizationContainer(Type type, String uid)
    {
        super(type, uid);
    }
}
