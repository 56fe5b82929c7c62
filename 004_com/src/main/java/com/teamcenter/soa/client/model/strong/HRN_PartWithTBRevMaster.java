package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_PartWithTBRevMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_PartWithTBRevMaster extends Form
{
    public HRN_PartWithTBRevMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
