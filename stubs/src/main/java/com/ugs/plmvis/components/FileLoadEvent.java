package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FileLoadEvent.
 */
public class FileLoadEvent
{
    public String getFile()
    {
        return null;
    }

    public Object getSource()
    {
        return null;
    }
}
