package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_ConHousingRevMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_ConHousingRevMaster extends Form
{
    public HRN_ConHousingRevMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
