package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEAnalysisProp, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEAnalysisProp extends WorkspaceObject
{
    public GMo0CAEAnalysisProp(Type type, String uid)
    {
        super(type, uid);
    }
}
