package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PutFileEvent, sent by the viewer with the values
 * its getters return.
 */
public class PutFileEvent extends EventBase
{
    private final String appID;
    private final String ext;
    private final String file;
    private final String namedRef;

    public PutFileEvent(Object source, String appID, String ext, String file, String namedRef)
    {
        super(source);
        this.appID = appID;
        this.ext = ext;
        this.file = file;
        this.namedRef = namedRef;
    }

    public String getAppID()
    {
        return appID;
    }

    public String getExt()
    {
        return ext;
    }

    public String getFile()
    {
        return file;
    }

    public String getNamedRef()
    {
        return namedRef;
    }
}
