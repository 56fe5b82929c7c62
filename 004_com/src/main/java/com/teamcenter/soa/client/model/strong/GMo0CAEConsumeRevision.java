package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEConsumeRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEConsumeRevision extends ItemRevision
{
    public GMo0CAEConsumeRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
