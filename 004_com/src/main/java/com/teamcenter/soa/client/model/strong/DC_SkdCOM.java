package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DC_SkdCOM, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DC_SkdCOM extends Item
{
    public DC_SkdCOM(Type type, String uid)
    {
        super(type, uid);
    }
}
