package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ObjectReference of the server's client library, outside code.
 */
public class ObjectReference
{
    public void object_id(Object object)
    {
    }
}
