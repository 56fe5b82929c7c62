/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * A service this host offers to the web client. A request arrives as JSON through the browser
 * control; a synchronous answer is returned as JSON, a later one is handed to the reply channel.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class HostService
{
    protected static final Gson         GSON = new Gson();

    private final BaseServiceDescriptor m_descriptor;

    protected HostService( String name, String version )
    {
        m_descriptor = new BaseServiceDescriptor( name, version );
    }

    public BaseServiceDescriptor getDescriptor()
    {
        return m_descriptor;
    }

    /**
     * Handles one request of the web client shown by source.
     *
     * @return the JSON answer of a synchronous request, else null (the answer then goes to reply)
     */
    public abstract String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
            throws Exception;

    protected static List<InteropObjectRef> objectRefs( JsonObject request, String member )
    {
        JsonElement element = request.get( member );
        if( element == null || element.isJsonNull() )
        {
            return new ArrayList<InteropObjectRef>();
        }
        return GSON.fromJson( element, new TypeToken<List<InteropObjectRef>>()
        {
        }.getType() );
    }

    protected static String string( JsonObject request, String member )
    {
        JsonElement element = request.get( member );
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
