package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0CommonDeviceRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0CommonDeviceRevMasterS extends Form
{
    public Dpv0CommonDeviceRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
