package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DPVMeasmtContextStorage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DPVMeasmtContextStorage extends POM_object
{
    public DPVMeasmtContextStorage(Type type, String uid)
    {
        super(type, uid);
    }
}
