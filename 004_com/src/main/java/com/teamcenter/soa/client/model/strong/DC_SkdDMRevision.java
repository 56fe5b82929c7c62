package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DC_SkdDMRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DC_SkdDMRevision extends ItemRevision
{
    public DC_SkdDMRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
