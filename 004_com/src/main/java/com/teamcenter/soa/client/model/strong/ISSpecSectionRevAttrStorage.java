package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type ISSpecSectionRevAttrStorage, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class ISSpecSectionRevAttrStorage extends POM_object
{
    public ISSpecSectionRevAttrStorage(Type type, String uid)
    {
        super(type, uid);
    }
}
