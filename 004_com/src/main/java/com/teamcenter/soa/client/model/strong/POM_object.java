package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.internal.client.model.ModelObjectImpl;

/**
 * Strong client view of the server type POM_object, built on ModelObjectImpl. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class POM_object extends ModelObjectImpl
{
    public POM_object(Type type, String uid)
    {
        super(type, uid);
    }
}
