/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that passes the web client's log entries to its handler.
 */
package com.siemens.splm.browserinterop.infrastructure.services.logging._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class LoggerForwardSvc extends HostService
{
    public interface ILogEntryHandler
    {
        void handleEntry( LoggerEntryMessage msg );
    }

    private final ILogEntryHandler m_handler;

    public LoggerForwardSvc( ILogEntryHandler handler )
    {
        super( "splm.browserinterop.infrastructure.services.logging.LoggerForward.host", "_2014_02" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        m_handler.handleEntry( GSON.fromJson( request, LoggerEntryMessage.class ) );
        return null;
    }
}
