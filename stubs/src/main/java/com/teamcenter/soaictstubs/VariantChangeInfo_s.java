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
    public stringSeqValue_u formFldNames;
    public stringSeqValue_u formFldValues;
    public String probRevStr;
    public String variantChangeObj;
    public String variantChangeTypeObj;
}
