package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Affected_Items, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Affected_Items extends ImanRelation
{
    public Affected_Items(Type type, String uid)
    {
        super(type, uid);
    }
}
