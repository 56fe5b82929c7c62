package com.teamcenter.soaictstubs;

/**
 * Stand-in for VariantChangeInfo_s of the server's client library, outside code.
 */
public class VariantChangeInfo_s
{
    public String affRevStr;
    public String afterValue;
    public String beforeValue;
    public String ecRevStr;
    public String ecTypeStr;
    public Object formFldNames;
    public Object formFldValues;
    public String probRevStr;
    public String variantChangeObj;
    public String variantChangeTypeObj;
}
