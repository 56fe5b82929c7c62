package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0RuleSiemensRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0RuleSiemensRevision extends ItemRevision
{
    public Dpv0RuleSiemensRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
