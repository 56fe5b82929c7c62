package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: WPPPickEvent, sent by the viewer with the values
 * its getters return.
 */
public class WPPPickEvent extends EventBase
{
    private final int occurrenceKey;
    private final String occurrenceName;

    public WPPPickEvent(Object source, int occurrenceKey, String occurrenceName)
    {
        super(source);
        this.occurrenceKey = occurrenceKey;
        this.occurrenceName = occurrenceName;
    }

    public int getOccurrenceKey()
    {
        return occurrenceKey;
    }

    public String getOccurrenceName()
    {
        return occurrenceName;
    }
}
