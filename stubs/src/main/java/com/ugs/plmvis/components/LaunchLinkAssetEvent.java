package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: LaunchLinkAssetEvent, sent by the viewer with the values
 * its getters return.
 */
public class LaunchLinkAssetEvent extends EventBase
{
    private final String extension;
    private final String namedReference;
    private final String uID;

    public LaunchLinkAssetEvent(Object source, String extension, String namedReference, String uID)
    {
        super(source);
        this.extension = extension;
        this.namedReference = namedReference;
        this.uID = uID;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getNamedReference()
    {
        return namedReference;
    }

    public String getUID()
    {
        return uID;
    }
}
