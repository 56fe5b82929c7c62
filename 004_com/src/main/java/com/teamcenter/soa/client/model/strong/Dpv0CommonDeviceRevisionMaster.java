package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0CommonDeviceRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0CommonDeviceRevisionMaster extends Form
{
    public Dpv0CommonDeviceRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
