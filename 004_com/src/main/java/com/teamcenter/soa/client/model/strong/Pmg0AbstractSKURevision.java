package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Pmg0AbstractSKURevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Pmg0AbstractSKURevision extends ItemRevision
{
    public Pmg0AbstractSKURevision(Type type, String uid)
    {
        super(type, uid);
    }
}
