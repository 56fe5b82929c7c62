package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ObjectReferenceImp of the server's client library, outside code.
 */
public class ObjectReferenceImp
{
    public Object client_session()
    {
        return null;
    }

    public Object object_id()
    {
        return null;
    }
}
