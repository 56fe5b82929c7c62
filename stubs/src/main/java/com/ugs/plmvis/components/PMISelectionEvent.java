package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PMISelectionEvent.
 */
public class PMISelectionEvent
{
    public Object getIViewerBase()
    {
        return null;
    }

    public String getOccurrenceKey()
    {
        return null;
    }
}
