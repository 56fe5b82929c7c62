package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_PartMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_PartMaster extends Form
{
    public HRN_PartMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
