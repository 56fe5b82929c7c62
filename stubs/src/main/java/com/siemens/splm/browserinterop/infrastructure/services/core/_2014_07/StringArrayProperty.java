/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * A named list of strings in a session request of the web client.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_07;

import java.util.List;

public class StringArrayProperty
{
    public String       Name;
    public List<String> Values;
}
