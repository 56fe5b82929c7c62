package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for bmfExtensionDescDetail_s of the server's client library, outside code.
 */
public class bmfExtensionDescDetail_s
{
    public Object condition;
    public Object desctag;
    public Object extntag;
    public Object params;
    public Object parentClasstag;
    public int priority;
}
