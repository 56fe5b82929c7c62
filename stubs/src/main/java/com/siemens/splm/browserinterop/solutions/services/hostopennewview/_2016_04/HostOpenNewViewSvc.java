/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that passes the web client's requests for a new view ("ClientId", "InputObjects",
 * "InputData") to its handler.
 */
package com.siemens.splm.browserinterop.solutions.services.hostopennewview._2016_04;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class HostOpenNewViewSvc extends HostService
{
    private final IHostOpenNewViewHandler m_handler;

    public HostOpenNewViewSvc( IHostOpenNewViewHandler handler )
    {
        super( "splm.browserinterop.solutions.services.hostopennewview.HostOpenNewView.host", "_2016_04" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        JsonElement data = request.get( "InputData" );
        Map<String, String> inputData = data == null || data.isJsonNull() ? new LinkedHashMap<String, String>()
                : GSON.fromJson( data, new TypeToken<Map<String, String>>()
                {
                }.getType() );
        m_handler.openNewView( string( request, "ClientId" ), objectRefs( request, "InputObjects" ), inputData );
        return null;
    }
}
