package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEModelMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEModelMasterS extends Form
{
    public GMo0CAEModelMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
