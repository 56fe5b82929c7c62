package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Att0TargetRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Att0TargetRevision extends ItemRevision
{
    public Att0TargetRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
