/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Which component the web client shows, and whether it shows it alone.
 */
package com.siemens.splm.browserinterop.solutions.services.component._2014_07;

public class ComponentConfigMsg
{
    public String  ComponentId;
    public boolean IsStandalone;

    public ComponentConfigMsg( String componentId, boolean isStandalone )
    {
        ComponentId = componentId;
        IsStandalone = isStandalone;
    }
}
