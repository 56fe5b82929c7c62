package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Aed0ProductRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Aed0ProductRevision extends ItemRevision
{
    public Aed0ProductRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
