package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type User, built on POM_user. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class User extends POM_user
{
    public User(Type type, String uid)
    {
        super(type, uid);
    }
}
