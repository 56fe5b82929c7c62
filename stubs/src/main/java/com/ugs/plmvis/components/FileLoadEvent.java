package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FileLoadEvent, sent by the viewer with the values
 * its getters return.
 */
public class FileLoadEvent extends EventBase
{
    private final String file;

    public FileLoadEvent(Object source, String file)
    {
        super(source);
        this.file = file;
    }

    public String getFile()
    {
        return file;
    }
}
