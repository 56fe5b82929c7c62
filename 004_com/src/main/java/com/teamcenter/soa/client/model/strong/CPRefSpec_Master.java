package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CPRefSpec_Master, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CPRefSpec_Master extends Form
{
    public CPRefSpec_Master(Type type, String uid)
    {
        super(type, uid);
    }
}
