package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Fnd0WSOThread, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Fnd0WSOThread extends POM_object
{
    public Fnd0WSOThread(Type type, String uid)
    {
        super(type, uid);
    }
}
