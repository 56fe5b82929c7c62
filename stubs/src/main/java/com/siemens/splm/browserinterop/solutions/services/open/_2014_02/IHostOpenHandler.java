/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Opens in the host what the web client asks it to open.
 */
package com.siemens.splm.browserinterop.solutions.services.open._2014_02;

public interface IHostOpenHandler
{
    void handleOpenRequest( HostOpenRequestMessage hostOpenRequestMessage );
}
