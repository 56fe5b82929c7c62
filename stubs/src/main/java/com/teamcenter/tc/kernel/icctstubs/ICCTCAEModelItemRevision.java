package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTCAEModelItemRevision of the server's client library, outside code.
 */
public class ICCTCAEModelItemRevision
{
    public void setAttributes(byte[] bytes, stringValue_u stringValue, byte[][] bytess)
    {
    }
}
