package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Crt0VCDefnRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Crt0VCDefnRevision extends ItemRevision
{
    public Crt0VCDefnRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
