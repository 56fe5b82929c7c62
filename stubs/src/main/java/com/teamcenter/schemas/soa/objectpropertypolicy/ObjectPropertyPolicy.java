package com.teamcenter.schemas.soa.objectpropertypolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ObjectPropertyPolicy of the server's client library, outside code.
 */
public class ObjectPropertyPolicy
{
    protected List<ObjectTypeType> objectType;

    public List<ObjectTypeType> getObjectType()
    {
        if (objectType == null)
            objectType = new ArrayList<>();
        return objectType;
    }
}
