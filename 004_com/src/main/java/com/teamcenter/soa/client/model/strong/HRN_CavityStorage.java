package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_CavityStorage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_CavityStorage extends POM_object
{
    public HRN_CavityStorage(Type type, String uid)
    {
        super(type, uid);
    }
}
