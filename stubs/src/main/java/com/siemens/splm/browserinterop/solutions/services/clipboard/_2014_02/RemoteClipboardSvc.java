/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service told of changes of the web client's clipboard ("Clear", "Add", "Remove"); it
 * passes each to its listeners.
 */
package com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RemoteClipboardSvc extends HostService
{
    private final List<IRemoteClipboardChangeListener> m_listeners = new CopyOnWriteArrayList<IRemoteClipboardChangeListener>();

    public RemoteClipboardSvc()
    {
        super( "splm.browserinterop.services.clipboard.RemoteClipboard.host", "_2014_02" );
    }

    public void addListener( IRemoteClipboardChangeListener listener )
    {
        if( !m_listeners.contains( listener ) )
        {
            m_listeners.add( listener );
        }
    }

    public void removeListener( IRemoteClipboardChangeListener listener )
    {
        m_listeners.remove( listener );
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        boolean clear = request.has( "Clear" ) && request.get( "Clear" ).getAsBoolean();
        RemoteClipboardChangeEvent event = new RemoteClipboardChangeEvent( clear, objectRefs( request, "Add" ),
                objectRefs( request, "Remove" ) );
        for( IRemoteClipboardChangeListener listener : m_listeners )
        {
            listener.remoteClipboardChange( event );
        }
        return null;
    }
}
