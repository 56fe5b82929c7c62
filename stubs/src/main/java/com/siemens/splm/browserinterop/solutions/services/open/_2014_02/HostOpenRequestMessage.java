/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's request that the host open objects.
 */
package com.siemens.splm.browserinterop.solutions.services.open._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;

public class HostOpenRequestMessage
{
    public List<InteropObjectRef> OpenTargets;
}
