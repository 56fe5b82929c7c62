package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartObserverListener.
 */
public interface PartObserverListener extends EventListener
{
    void notifyPartObserverEvent(PartObserverEvent partobserverevent);
}
