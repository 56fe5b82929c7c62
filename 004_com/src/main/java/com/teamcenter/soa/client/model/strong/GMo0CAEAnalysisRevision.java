package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEAnalysisRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEAnalysisRevision extends ItemRevision
{
    public GMo0CAEAnalysisRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
