package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ObjectReferenceImp of the server's client library, outside code: a reference to a
 * server object, kept with the client session it belongs to.
 */
public class ObjectReferenceImp implements ObjectReference
{
    private Object clientSession;
    private String objectId;

    public ObjectReferenceImp(Object object, String string)
    {
        this.clientSession = object;
        this.objectId = string;
    }

    public Object client_session()
    {
        return clientSession;
    }

    public String object_id()
    {
        return objectId;
    }

    public void object_id(String string)
    {
        this.objectId = string;
    }
}
