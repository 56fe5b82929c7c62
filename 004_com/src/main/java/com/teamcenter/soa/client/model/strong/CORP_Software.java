package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_Software, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_Software extends Item
{
    public CORP_Software(Type type, String uid)
    {
        super(type, uid);
    }
}
