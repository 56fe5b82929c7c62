package com.teamcenter.soaictstubs;

/**
 * Stand-in for ExtendedProperty_s of the server's client library, outside code.
 */
public class ExtendedProperty_s
{
    public String propertyName;
    public Object[] propertyValues;

    public ExtendedProperty_s(String string, String[] strings)
    {
    }
}
