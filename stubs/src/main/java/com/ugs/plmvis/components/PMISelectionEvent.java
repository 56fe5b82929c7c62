package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PMISelectionEvent, sent by the viewer with the values
 * its getters return.
 */
public class PMISelectionEvent extends EventBase
{
    private final String occurrenceKey;

    public PMISelectionEvent(Object source, String occurrenceKey)
    {
        super(source);
        this.occurrenceKey = occurrenceKey;
    }

    public String getOccurrenceKey()
    {
        return occurrenceKey;
    }
}
