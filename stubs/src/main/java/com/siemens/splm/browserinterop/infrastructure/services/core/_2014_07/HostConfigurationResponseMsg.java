/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The 2014_07 answer to the web client's request for the host configuration: named settings.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.Pair;

import java.util.ArrayList;
import java.util.List;

public class HostConfigurationResponseMsg
{
    public List<Pair> Settings = new ArrayList<Pair>();
}
