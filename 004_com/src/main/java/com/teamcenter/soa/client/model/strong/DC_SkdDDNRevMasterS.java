package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DC_SkdDDNRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DC_SkdDDNRevMasterS extends Form
{
    public DC_SkdDDNRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
