package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_Cable_Revision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_Cable_Revision extends ItemRevision
{
    public HRN_Cable_Revision(Type type, String uid)
    {
        super(type, uid);
    }
}
