package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type GMo0CAEConsume, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class GMo0CAEConsume extends Item
{
    public GMo0CAEConsume(Type type, String uid)
    {
        super(type, uid);
    }
}
