package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type BOMLine, built on RuntimeBusinessObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class BOMLine extends RuntimeBusinessObject
{
    public BOMLine(Type type, String uid)
    {
        super(type, uid);
    }
}
