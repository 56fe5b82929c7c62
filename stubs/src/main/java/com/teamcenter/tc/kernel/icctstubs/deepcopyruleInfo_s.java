package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for deepcopyruleInfo_s of the server's client library, outside code.
 */
public class deepcopyruleInfo_s
{
    public Object attachType;
    public boolean isReq;
    public Object relType;
}
