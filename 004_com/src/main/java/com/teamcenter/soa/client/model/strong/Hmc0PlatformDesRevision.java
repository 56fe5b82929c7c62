package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc0PlatformDesRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc0PlatformDesRevision extends ItemRevision
{
    public Hmc0PlatformDesRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
