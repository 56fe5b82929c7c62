package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0RuleSiemens, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0RuleSiemens extends Item
{
    public Dpv0RuleSiemens(Type type, String uid)
    {
        super(type, uid);
    }
}
