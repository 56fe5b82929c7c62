package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_CoreStorage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_CoreStorage extends POM_object
{
    public HRN_CoreStorage(Type type, String uid)
    {
        super(type, uid);
    }
}
