package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type MECMMInspection_Revision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class MECMMInspection_Revision extends ItemRevision
{
    public MECMMInspection_Revision(Type type, String uid)
    {
        super(type, uid);
    }
}
