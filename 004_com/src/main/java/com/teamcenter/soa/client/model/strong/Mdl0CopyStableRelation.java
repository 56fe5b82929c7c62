package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mdl0CopyStableRelation, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mdl0CopyStableRelation extends ImanRelation
{
    public Mdl0CopyStableRelation(Type type, String uid)
    {
        super(type, uid);
    }
}
