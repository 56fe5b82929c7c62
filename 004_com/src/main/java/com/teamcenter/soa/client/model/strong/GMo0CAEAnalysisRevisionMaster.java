package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEAnalysisRevisionMaster, built on Form. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEAnalysisRevisionMaster extends Form
{
    public GMo0CAEAnalysisRevisionMaster(Type type, String uid)
    {
        super(type, uid);
    }
}
