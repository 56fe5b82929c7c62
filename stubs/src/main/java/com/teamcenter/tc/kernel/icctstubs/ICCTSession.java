package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTSession of the server's client library, outside code.
 */
public class ICCTSession
{
    public void getFactory(String string, ObjectReferenceHolder objectReferenceHolder)
    {
    }
}
