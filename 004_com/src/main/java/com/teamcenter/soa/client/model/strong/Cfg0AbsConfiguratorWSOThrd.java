package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cfg0AbsConfiguratorWSOThrd, built on POM_object. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cfg0AbsConfiguratorWSOThrd extends POM_object
{
    public Cfg0AbsConfiguratorWSOThrd(Type type, String uid)
    {
        super(type, uid);
    }
}
