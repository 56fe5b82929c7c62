package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Cpd0ShapeDesignRevision, built on ItemRevision. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Cpd0ShapeDesignRevision extends ItemRevision
{
    public Cpd0ShapeDesignRevision(Type type, String uid)
    {
        super(type, uid);
    }
}
