package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc0BuildList, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc0BuildList extends Item
{
    public Hmc0BuildList(Type type, String uid)
    {
        super(type, uid);
    }
}
