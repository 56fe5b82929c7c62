package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ObjectReferenceHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ObjectReferenceHolder
{
    public ObjectReference value;

    public ObjectReferenceHolder()
    {
    }

    public ObjectReferenceHolder(ObjectReference initial)
    {
        value = initial;
    }
}
