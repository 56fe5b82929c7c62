package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Participant, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Participant extends WorkspaceObject
{
    public Participant(Type type, String uid)
    {
        super(type, uid);
    }
}
