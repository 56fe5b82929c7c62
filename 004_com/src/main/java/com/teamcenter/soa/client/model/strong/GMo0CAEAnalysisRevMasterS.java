package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEAnalysisRevMasterS, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEAnalysisRevMasterS extends Form
{
    public GMo0CAEAnalysisRevMasterS(Type type, String uid)
    {
        super(type, uid);
    }
}
