package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CGM, built on Dataset. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CGM extends Dataset
{
    public CGM(Type type, String uid)
    {
        super(type, uid);
    }
}
