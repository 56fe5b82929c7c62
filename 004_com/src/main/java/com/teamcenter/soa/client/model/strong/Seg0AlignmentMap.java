package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0AlignmentMap, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0AlignmentMap extends Item
{
    public Seg0AlignmentMap(Type type, String uid)
    {
        super(type, uid);
    }
}
