/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that passes the web client's open requests to its handler.
 */
package com.siemens.splm.browserinterop.solutions.services.open._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class HostOpenSvc extends HostService
{
    private final IHostOpenHandler m_handler;

    public HostOpenSvc( IHostOpenHandler handler )
    {
        super( "splm.browserinterop.solutions.services.open.HostOpen.host", "_2014_02" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        HostOpenRequestMessage message = new HostOpenRequestMessage();
        message.OpenTargets = objectRefs( request, "OpenTargets" );
        m_handler.handleOpenRequest( message );
        return null;
    }
}
