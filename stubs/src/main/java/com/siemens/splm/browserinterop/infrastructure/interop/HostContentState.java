/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * What the embedded browser holds: nothing yet, a page being loaded, or a web client that has
 * announced itself (logged in).
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

public enum HostContentState
{
    NoContent, Navigating, LoggedIn
}
