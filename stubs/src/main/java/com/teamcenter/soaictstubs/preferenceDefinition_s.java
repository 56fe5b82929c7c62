package com.teamcenter.soaictstubs;

/**
 * Stand-in for preferenceDefinition_s of the server's client library, outside code.
 */
public class preferenceDefinition_s
{
    public Object isArray;
    public Object isDisabled;
    public Object preferenceCategory;
    public Object preferenceDescription;
    public Object preferenceName;
    public Object preferenceScope;
    public Object preferenceType;
}
