package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0DiagramRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0DiagramRevision extends ItemRevision
{
    public Fnd0DiagramRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
