package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0AbstractOccRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0AbstractOccRevision extends ItemRevision
{
    public Fnd0AbstractOccRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
