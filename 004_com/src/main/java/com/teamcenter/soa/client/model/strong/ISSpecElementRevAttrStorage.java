package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type ISSpecElementRevAttrStorage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class ISSpecElementRevAttrStorage extends POM_object
{
    public ISSpecElementRevAttrStorage(Type type, String uid)
    {
        super(type, uid);
    }
}
