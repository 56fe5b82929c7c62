package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0rulesetRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0rulesetRevision extends ItemRevision
{
    public Dpv0rulesetRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
