package com.teamcenter.soaictstubs;

/**
 * Stand-in for TypeInfo_s of the server's client library, outside code.
 */
public class TypeInfo_s
{
    public stringSeqValue_u typeNames;
    public uidSeqValue_u typeTypes;
    public uidSeqValue_u types;
}
