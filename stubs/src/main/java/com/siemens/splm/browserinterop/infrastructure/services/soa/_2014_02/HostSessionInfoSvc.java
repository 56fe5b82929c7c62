/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that answers the web client's question about the host's session through its handler.
 */
package com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class HostSessionInfoSvc extends HostService
{
    public interface IHostSessionInfoHandler
    {
        HostSessionInfoResponseMessage obtainSessionInfo();
    }

    private final IHostSessionInfoHandler m_handler;

    public HostSessionInfoSvc( IHostSessionInfoHandler handler )
    {
        super( "splm.browserinterop.infrastructure.services.soa.HostSessionInfo.host", "_2014_02" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        return GSON.toJson( m_handler.obtainSessionInfo() );
    }
}
