package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEModelRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEModelRevisionMaster extends Form
{
    public GMo0CAEModelRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
