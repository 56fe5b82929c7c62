package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_Software_Revision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_Software_Revision extends ItemRevision
{
    public CORP_Software_Revision(Type type, String uid)
    {
        super(type, uid);
    }
}
