package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Person, built on POM_application_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Person extends POM_application_object
{
    public Person(Type type, String uid)
    {
        super(type, uid);
    }
}
