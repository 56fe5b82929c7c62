/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service that carries the web client's service calls (JSON) through the host's server
 * connection; the answer goes back to the client when the handler calls the callback.
 */
package com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class AsyncSoaJsonMessageSvc extends HostService
{
    public interface ICallback
    {
        void invokeCallback( Object state, String result, Exception ex, String messageEncodingVersion );
    }

    public interface IHandleAsyncSoaJsonServiceRequest
    {
        void HandleAsyncSoaJsonCall( String clientService, String request, String verb, Object state,
                String messageEncodingVersion, ICallback iCallback ) throws Exception;
    }

    private final IHandleAsyncSoaJsonServiceRequest m_handler;

    public AsyncSoaJsonMessageSvc( IHandleAsyncSoaJsonServiceRequest handler )
    {
        super( "splm.browserinterop.infrastructure.services.soa.AsyncSoaJsonMessage.host", "_2014_02" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, final Consumer<String> reply )
            throws Exception
    {
        m_handler.HandleAsyncSoaJsonCall( string( request, "ClientService" ), string( request, "Request" ),
                string( request, "Verb" ), string( request, "State" ), string( request, "MessageEncodingVersion" ),
                ( state, result, ex, encoding ) -> {
                    JsonObject answer = new JsonObject();
                    answer.addProperty( "State", state == null ? null : state.toString() );
                    answer.addProperty( "Result", result );
                    answer.addProperty( "Error", ex == null ? null : String.valueOf( ex.getLocalizedMessage() ) );
                    answer.addProperty( "MessageEncodingVersion", encoding );
                    reply.accept( answer.toString() );
                } );
        return null;
    }
}
