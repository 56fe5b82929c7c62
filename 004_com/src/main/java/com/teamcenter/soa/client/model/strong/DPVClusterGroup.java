package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DPVClusterGroup, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DPVClusterGroup extends Item
{
    public DPVClusterGroup(Type type, String uid)
    {
        super(type, uid);
    }
}
