package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0PerformMapRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0PerformMapRevMasterS extends Form
{
    public Seg0PerformMapRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
