package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type FND_TraceLink, built on ImanRelation. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class FND_TraceLink extends ImanRelation
{
    public FND_TraceLink(Type type, String uid)
    {
        super(type, uid);
    }
}
