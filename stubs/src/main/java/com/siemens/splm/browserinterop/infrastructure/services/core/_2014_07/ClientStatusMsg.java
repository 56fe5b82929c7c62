/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's state report ("busy" or "idle").
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_07;

public class ClientStatusMsg
{
    public String State;
}
