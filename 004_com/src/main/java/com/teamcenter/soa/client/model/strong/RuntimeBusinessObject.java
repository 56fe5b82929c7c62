package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.internal.client.model.ModelObjectImpl;

/**
 * Strong client view of the server type RuntimeBusinessObject, built on ModelObjectImpl. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class RuntimeBusinessObject extends ModelObjectImpl
{
    public RuntimeBusinessObject(Type type, String uid)
    {
        super(type, uid);
    }
}
