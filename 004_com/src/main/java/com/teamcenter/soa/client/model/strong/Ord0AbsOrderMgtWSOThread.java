package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Ord0AbsOrderMgtWSOThread, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Ord0AbsOrderMgtWSOThread extends POM_object
{
    public Ord0AbsOrderMgtWSOThread(Type type, String uid)
    {
        super(type, uid);
    }
}
