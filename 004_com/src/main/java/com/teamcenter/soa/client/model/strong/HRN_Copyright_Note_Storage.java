package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type HRN_Copyright_Note_Storage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class HRN_Copyright_Note_Storage extends POM_object
{
    public HRN_Copyright_Note_Storage(Type type, String uid)
    {
        super(type, uid);
    }
}
