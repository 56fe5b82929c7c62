package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEIdealizedRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEIdealizedRevMasterS extends Form
{
    public GMo0CAEIdealizedRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
