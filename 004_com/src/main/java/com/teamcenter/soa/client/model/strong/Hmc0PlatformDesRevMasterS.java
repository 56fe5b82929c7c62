package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc0PlatformDesRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc0PlatformDesRevMasterS extends Form
{
    public Hmc0PlatformDesRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
