package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTCAEResultItemRevision of the server's client library, outside code.
 */
public class ICCTCAEResultItemRevision
{
    public void setAttributes(byte[] bytes, stringValue_u stringValue, stringValue_u stringValue2)
    {
    }
}
