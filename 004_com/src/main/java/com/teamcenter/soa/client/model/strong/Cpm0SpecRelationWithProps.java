package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cpm0SpecRelationWithProps, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cpm0SpecRelationWithProps extends ImanRelation
{
    public Cpm0SpecRelationWithProps(Type type, String uid)
    {
        super(type, uid);
    }
}
