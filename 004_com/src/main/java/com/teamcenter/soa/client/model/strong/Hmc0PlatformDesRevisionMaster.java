package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc0PlatformDesRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc0PlatformDesRevisionMaster extends Form
{
    public Hmc0PlatformDesRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
