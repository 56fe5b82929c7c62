package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CP_Has_Specification, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CP_Has_Specification extends ImanRelation
{
    public CP_Has_Specification(Type type, String uid)
    {
        super(type, uid);
    }
}
