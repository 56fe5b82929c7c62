package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc0IntegDesRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc0IntegDesRevision extends ItemRevision
{
    public Hmc0IntegDesRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
