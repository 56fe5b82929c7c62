package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_CoPackPart, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_CoPackPart extends Item
{
    public HRN_CoPackPart(Type type, String uid)
    {
        super(type, uid);
    }
}
