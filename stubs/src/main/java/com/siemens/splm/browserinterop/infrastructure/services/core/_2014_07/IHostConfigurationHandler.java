/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Answers the web client's 2014_07 request for the host configuration.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

public interface IHostConfigurationHandler
{
    HostConfigurationResponseMsg handleHostConfigurationRequest( IHostControlInstance hostInstance );
}
