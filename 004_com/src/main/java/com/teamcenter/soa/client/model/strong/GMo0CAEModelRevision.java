package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEModelRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEModelRevision extends ItemRevision
{
    public GMo0CAEModelRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
