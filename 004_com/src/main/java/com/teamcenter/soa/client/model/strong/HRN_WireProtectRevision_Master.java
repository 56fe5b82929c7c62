package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_WireProtectRevision_Master, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_WireProtectRevision_Master extends Form
{
    public HRN_WireProtectRevision_Master(Type type, String uid)
    {
        super(type, uid);
    }
}
