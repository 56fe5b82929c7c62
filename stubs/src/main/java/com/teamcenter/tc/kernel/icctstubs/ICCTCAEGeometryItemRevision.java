package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTCAEGeometryItemRevision of the server's client library, outside code.
 */
public class ICCTCAEGeometryItemRevision
{
    public void setAttributes(byte[] bytes, stringValue_u stringValue, byte[][] bytess)
    {
    }
}
