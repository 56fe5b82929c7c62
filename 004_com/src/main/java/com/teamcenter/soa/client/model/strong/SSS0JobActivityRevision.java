package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SSS0JobActivityRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SSS0JobActivityRevision extends ItemRevision
{
    public SSS0JobActivityRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
