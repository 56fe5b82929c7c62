package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PartContextListener.
 */
public interface PartContextListener extends EventListener
{
    void partContext(PartContextEvent partcontextevent);
}
