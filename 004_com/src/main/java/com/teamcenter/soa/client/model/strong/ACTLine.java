package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type ACTLine, built on RuntimeBusinessObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class ACTLine extends RuntimeBusinessObject
{
    public ACTLine(Type type, String uid)
    {
        super(type, uid);
    }
}
