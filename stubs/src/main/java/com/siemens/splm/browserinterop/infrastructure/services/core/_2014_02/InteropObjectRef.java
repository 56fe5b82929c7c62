/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The reference to one object that host and web client exchange: database id, object id, type.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_02;

public class InteropObjectRef
{
    public String DBId;
    public String ObjId;
    public String ObjType;

    public InteropObjectRef()
    {
    }

    public InteropObjectRef( String dbId, String objId, String objType )
    {
        DBId = dbId;
        ObjId = objId;
        ObjType = objType;
    }

    @Override
    public String toString()
    {
        return ObjType + ":" + ObjId;
    }
}
