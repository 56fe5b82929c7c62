package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Dpv0RuleSiemensRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Dpv0RuleSiemensRevisionMaster extends Form
{
    public Dpv0RuleSiemensRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
