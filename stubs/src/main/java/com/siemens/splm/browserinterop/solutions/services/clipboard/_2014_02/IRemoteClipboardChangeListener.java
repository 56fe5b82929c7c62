/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Told when the web client's clipboard changes.
 */
package com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02;

public interface IRemoteClipboardChangeListener
{
    void remoteClipboardChange( RemoteClipboardChangeEvent event );
}
