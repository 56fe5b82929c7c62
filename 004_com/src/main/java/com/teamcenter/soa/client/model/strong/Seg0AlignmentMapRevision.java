package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0AlignmentMapRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0AlignmentMapRevision extends ItemRevision
{
    public Seg0AlignmentMapRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
