package com.ugs.plmvis.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D/2D viewer library, outside code: WPPPickManager, which keeps the pick
 * listeners and the pick modes switched on (a bit mask). The stand-in viewer draws no geometry, so
 * no picks are made.
 */
public class WPPPickManager
{
    private final List<WPPPickListener> listeners = new ArrayList<>();
    private int enabledModes;

    public void addWPPPickListener(WPPPickListener listener)
    {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeWPPPickListener(WPPPickListener listener)
    {
        listeners.remove(listener);
    }

    /** Switches the pick modes of the mask on or off. */
    public void enablePicking(boolean enable, int modes)
    {
        if (enable)
            enabledModes |= modes;
        else
            enabledModes &= ~modes;
    }

    public int getEnabledModes()
    {
        return enabledModes;
    }

    public List<WPPPickListener> getWPPPickListeners()
    {
        return new ArrayList<>(listeners);
    }
}
