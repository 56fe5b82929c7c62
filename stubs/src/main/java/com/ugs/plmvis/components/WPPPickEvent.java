package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: WPPPickEvent.
 */
public class WPPPickEvent
{
    public int getOccurrenceKey()
    {
        return 0;
    }

    public String getOccurrenceName()
    {
        return null;
    }
}
