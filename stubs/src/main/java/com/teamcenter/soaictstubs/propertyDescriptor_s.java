package com.teamcenter.soaictstubs;

/**
 * Stand-in for propertyDescriptor_s of the server's client library, outside code.
 */
public class propertyDescriptor_s
{
    public boolean array;
    public int attachedSpecifier;
    public stringSeqValue_u interdependentProps;
    public boolean isDisplayable;
    public boolean isEnabled;
    public boolean isRequired;
    public String lov;
    public int maxStringLength;
    public boolean modifiable;
    public String propertyName;
    public int propertyType;
}
