package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PWT_coordinated_after, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PWT_coordinated_after extends ImanRelation
{
    public PWT_coordinated_after(Type type, String uid)
    {
        super(type, uid);
    }
}
