package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type SSP0Frequency, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class SSP0Frequency extends Item
{
    public SSP0Frequency(Type type, String uid)
    {
        super(type, uid);
    }
}
