package com.teamcenter.schemas.soa.objectpropertypolicy;

/**
 * Stand-in for Property of the server's client library, outside code.
 */
public class Property
{
    public void setName(String string)
    {
    }
}
