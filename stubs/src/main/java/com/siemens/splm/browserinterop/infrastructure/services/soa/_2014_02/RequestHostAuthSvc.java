/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service the web client asks whether the host holds an authenticated session; the answer
 * goes back when the handler calls the reply callback.
 */
package com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.function.Consumer;

public class RequestHostAuthSvc extends HostService
{
    public interface IReplyCallback
    {
        void replyCallback( Object state, boolean hasActiveSession, Exception ex );
    }

    public interface IHandleRequestHostAuthSvc
    {
        void handleRequestHostAuth( Object state, IReplyCallback callBack ) throws Exception;
    }

    private final IHandleRequestHostAuthSvc m_handler;

    public RequestHostAuthSvc( IHandleRequestHostAuthSvc handler )
    {
        super( "splm.browserinterop.infrastructure.services.soa.RequestHostAuth.host", "_2014_02" );
        m_handler = handler;
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, final Consumer<String> reply )
            throws Exception
    {
        m_handler.handleRequestHostAuth( string( request, "State" ), ( state, hasActiveSession, ex ) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty( "State", state == null ? null : state.toString() );
            answer.addProperty( "HasActiveSession", hasActiveSession );
            answer.addProperty( "Error", ex == null ? null : String.valueOf( ex.getLocalizedMessage() ) );
            reply.accept( answer.toString() );
        } );
        return null;
    }
}
