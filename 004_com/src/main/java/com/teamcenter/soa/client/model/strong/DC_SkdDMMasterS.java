package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type DC_SkdDMMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class DC_SkdDMMasterS extends Form
{
    public DC_SkdDMMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
