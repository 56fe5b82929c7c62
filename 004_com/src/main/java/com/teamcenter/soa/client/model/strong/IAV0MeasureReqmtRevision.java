package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type IAV0MeasureReqmtRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class IAV0MeasureReqmtRevision extends ItemRevision
{
    public IAV0MeasureReqmtRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
