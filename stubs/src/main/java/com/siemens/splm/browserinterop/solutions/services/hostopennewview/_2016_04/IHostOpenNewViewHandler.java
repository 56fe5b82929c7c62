/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Opens a new host view for the web client.
 */
package com.siemens.splm.browserinterop.solutions.services.hostopennewview._2016_04;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;
import java.util.Map;

public interface IHostOpenNewViewHandler
{
    void openNewView( String clientId, List<InteropObjectRef> inputObjects, Map<String, String> inputData );
}
