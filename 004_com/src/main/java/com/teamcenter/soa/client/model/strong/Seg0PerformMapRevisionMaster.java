package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Seg0PerformMapRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Seg0PerformMapRevisionMaster extends Form
{
    public Seg0PerformMapRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
