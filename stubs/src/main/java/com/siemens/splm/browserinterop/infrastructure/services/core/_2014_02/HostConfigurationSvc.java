/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service (2014_02) that answers the web client's configuration request through its handler.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class HostConfigurationSvc extends HostService
{
    private final IHostConfigurationHandler m_handler;

    public HostConfigurationSvc( IHostConfigurationHandler handler )
    {
        super( "splm.browserinterop.infrastructure.services.core.HostConfiguration.host", "_2014_02" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        return GSON.toJson( m_handler.handleHostConfigurationRequest( source ) );
    }
}
