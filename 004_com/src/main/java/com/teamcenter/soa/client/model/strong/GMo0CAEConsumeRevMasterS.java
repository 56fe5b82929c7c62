package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEConsumeRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEConsumeRevMasterS extends Form
{
    public GMo0CAEConsumeRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
