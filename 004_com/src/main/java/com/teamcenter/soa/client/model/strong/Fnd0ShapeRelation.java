package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0ShapeRelation, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0ShapeRelation extends ImanRelation
{
    public Fnd0ShapeRelation(Type type, String uid)
    {
        super(type, uid);
    }
}
