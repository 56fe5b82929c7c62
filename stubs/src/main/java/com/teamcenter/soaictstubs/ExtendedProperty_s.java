package com.teamcenter.soaictstubs;

/**
 * Stand-in for ExtendedProperty_s of the server's client library, outside code.
 */
public class ExtendedProperty_s
{
    public String propertyName;
    public String[] propertyValues;

    public ExtendedProperty_s(String propertyName, String[] propertyValues)
    {
        this.propertyName = propertyName;
        this.propertyValues = propertyValues;
    }
}
