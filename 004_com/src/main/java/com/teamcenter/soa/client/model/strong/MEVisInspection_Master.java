package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type MEVisInspection_Master, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class MEVisInspection_Master extends Form
{
    public MEVisInspection_Master(Type type, String uid)
    {
        super(type, uid);
    }
}
