package com.teamcenter.schemas.soa.objectpropertypolicy;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
    public ObjectPropertyPolicy createObjectPropertyPolicy()
    {
        return new ObjectPropertyPolicy();
    }

    public ObjectType createObjectType()
    {
        return new ObjectType();
    }

    public Property createProperty()
    {
        return new Property();
    }
}
