package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Mei0RelUpdToMesInfoRel, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Mei0RelUpdToMesInfoRel extends ImanRelation
{
    public Mei0RelUpdToMesInfoRel(Type type, String uid)
    {
        super(type, uid);
    }
}
