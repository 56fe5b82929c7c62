package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type PhysicalPart, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class PhysicalPart extends Item
{
    public PhysicalPart(Type type, String uid)
    {
        super(type, uid);
    }
}
