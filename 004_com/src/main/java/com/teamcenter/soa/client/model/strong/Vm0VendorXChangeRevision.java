package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Vm0VendorXChangeRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Vm0VendorXChangeRevision extends ItemRevision
{
    public Vm0VendorXChangeRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
