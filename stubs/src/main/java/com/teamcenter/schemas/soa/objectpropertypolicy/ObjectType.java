package com.teamcenter.schemas.soa.objectpropertypolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ObjectType of the server's client library, outside code.
 */
public class ObjectType extends ObjectTypeType
{
    protected String name;
    protected List<Property> property;

    public List<Property> getProperty()
    {
        if (property == null)
            property = new ArrayList<>();
        return property;
    }

    public void setName(String string)
    {
        this.name = string;
    }
}
