package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type IMAN_validate, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class IMAN_validate extends ImanRelation
{
    public IMAN_validate(Type type, String uid)
    {
        super(type, uid);
    }
}
