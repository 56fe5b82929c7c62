/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Told of the web client's state reports.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

public interface IClientStatusHandler
{
    void handleClientStatusUpdate( IHostControlInstance hostInstance, ClientStatusMsg clientStatusMsg );
}
