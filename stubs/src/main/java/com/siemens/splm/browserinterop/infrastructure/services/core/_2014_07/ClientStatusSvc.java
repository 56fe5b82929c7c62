/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that passes the web client's state reports to its handler.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_07;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class ClientStatusSvc extends HostService
{
    private final IClientStatusHandler m_handler;

    public ClientStatusSvc( IClientStatusHandler handler )
    {
        super( "splm.browserinterop.infrastructure.services.core.ClientStatus.host", "_2014_07" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        m_handler.handleClientStatusUpdate( source, GSON.fromJson( request, ClientStatusMsg.class ) );
        return null;
    }
}
