package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_SoftwareRevMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_SoftwareRevMaster extends Form
{
    public CORP_SoftwareRevMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
