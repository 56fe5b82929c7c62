/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The host's answer to the web client's question about the session: active or not, and its user.
 */
package com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02;

public class HostSessionInfoResponseMessage
{
    public boolean IsSessionActive;
    public String  UserName;
}
