package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mei0StructureContextRel, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mei0StructureContextRel extends ImanRelation
{
    public Mei0StructureContextRel(Type type, String uid)
    {
        super(type, uid);
    }
}
