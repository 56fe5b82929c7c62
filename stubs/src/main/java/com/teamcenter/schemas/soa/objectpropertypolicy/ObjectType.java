package com.teamcenter.schemas.soa.objectpropertypolicy;

import java.util.List;

/**
 * Stand-in for ObjectType of the server's client library, outside code.
 */
public class ObjectType
{
    public List<Property> getProperty()
    {
        return null;
    }

    public void setName(String string)
    {
    }
}
