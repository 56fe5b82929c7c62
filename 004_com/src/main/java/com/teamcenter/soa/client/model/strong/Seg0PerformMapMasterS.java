package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0PerformMapMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0PerformMapMasterS extends Form
{
    public Seg0PerformMapMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
