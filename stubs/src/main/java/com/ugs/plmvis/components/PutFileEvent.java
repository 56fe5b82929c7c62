package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PutFileEvent.
 */
public class PutFileEvent extends EventBase
{
    public String getAppID()
    {
        return null;
    }

    public String getExt()
    {
        return null;
    }

    public String getFile()
    {
        return null;
    }

    public String getNamedRef()
    {
        return null;
    }
}
