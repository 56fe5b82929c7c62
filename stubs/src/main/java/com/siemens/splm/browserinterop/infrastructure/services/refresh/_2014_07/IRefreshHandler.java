/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Told when the web client asks the host to refresh objects it changed or deleted.
 */
package com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;

public interface IRefreshHandler
{
    void refreshHost( List<InteropObjectRef> changedObjects, List<InteropObjectRef> deletedObjects,
            List<InteropObjectRef> refreshObjectList );
}
