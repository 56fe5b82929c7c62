package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0ruleset, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0ruleset extends Item
{
    public Dpv0ruleset(Type type, String uid)
    {
        super(type, uid);
    }
}
