/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that passes the web client's refresh requests to its handler.
 */
package com.siemens.splm.browserinterop.infrastructure.services.refresh._2014_07;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class RefreshSvc extends HostService
{
    private final IRefreshHandler m_handler;

    public RefreshSvc( IRefreshHandler handler )
    {
        super( "splm.browserinterop.infrastructure.services.refresh.Refresh.host", "_2014_07" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        m_handler.refreshHost( objectRefs( request, "ChangedObjects" ), objectRefs( request, "DeletedObjects" ),
                objectRefs( request, "RefreshObjects" ) );
        return null;
    }
}
