package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type MECMMInspectionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class MECMMInspectionMaster extends Form
{
    public MECMMInspectionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
