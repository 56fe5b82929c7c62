package com.teamcenter.soaictstubs;

/**
 * Stand-in for preferenceDefinition_s of the server's client library, outside code.
 */
public class preferenceDefinition_s
{
    public boolean isArray;
    public boolean isDisabled;
    public String preferenceCategory = "";
    public String preferenceDescription = "";
    public String preferenceName = "";
    public int preferenceScope;
    public int preferenceType;
}
