package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ExportImageEvent, sent by the viewer with the values
 * its getters return.
 */
public class ExportImageEvent extends EventBase
{
    private final String file;

    public ExportImageEvent(Object source, String file)
    {
        super(source);
        this.file = file;
    }

    public String getFile()
    {
        return file;
    }
}
