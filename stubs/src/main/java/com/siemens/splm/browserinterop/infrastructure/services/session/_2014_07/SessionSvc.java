/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that passes the web client's session requests to its handler.
 */
package com.siemens.splm.browserinterop.infrastructure.services.session._2014_07;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.StringArrayProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SessionSvc extends HostService
{
    private final ISessionHandler m_handler;

    public SessionSvc( ISessionHandler handler )
    {
        super( "splm.browserinterop.infrastructure.services.session.Session.host", "_2014_07" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        JsonElement requests = request.get( "Requests" );
        List<StringArrayProperty> list = requests == null ? new ArrayList<StringArrayProperty>()
                : GSON.fromJson( requests, new TypeToken<List<StringArrayProperty>>()
                {
                }.getType() );
        m_handler.handleSessionRequest( objectRefs( request, "Objects" ), list );
        return null;
    }
}
