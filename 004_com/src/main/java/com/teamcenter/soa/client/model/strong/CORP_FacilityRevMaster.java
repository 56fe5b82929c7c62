package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_FacilityRevMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_FacilityRevMaster extends Form
{
    public CORP_FacilityRevMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
