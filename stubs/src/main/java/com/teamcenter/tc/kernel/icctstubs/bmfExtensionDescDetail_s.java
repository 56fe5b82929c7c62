package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for bmfExtensionDescDetail_s of the server's client library, outside code.
 */
public class bmfExtensionDescDetail_s
{
    public stringValue_u condition;
    public uidValue_u desctag;
    public uidValue_u extntag;
    public stringSeqValue_u params;
    public uidValue_u parentClasstag;
    public int priority;
}
