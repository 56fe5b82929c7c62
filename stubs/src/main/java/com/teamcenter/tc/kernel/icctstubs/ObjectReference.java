package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ObjectReference of the server's client library, outside code.
 */
public interface ObjectReference
{
    public String object_id();

    public void object_id(String string);
}
