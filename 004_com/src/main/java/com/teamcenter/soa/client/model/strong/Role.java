package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Role, built on POM_application_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Role extends POM_application_object
{
    public Role(Type type, String uid)
    {
        super(type, uid);
    }
}
