package com.teamcenter.schemas.soa.objectpropertypolicy;

/**
 * Stand-in for Property of the server's client library, outside code.
 */
public class Property
{
    protected String name;

    public void setName(String string)
    {
        this.name = string;
    }
}
