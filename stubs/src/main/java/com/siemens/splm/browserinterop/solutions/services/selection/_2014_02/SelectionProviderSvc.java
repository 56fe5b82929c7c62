/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service told of the web client's selections ("Selection": [object references]); it passes
 * each to the listeners, a listener added for one host instance only hearing that instance.
 */
package com.siemens.splm.browserinterop.solutions.services.selection._2014_02;

import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.base.ISelectionChangeListener;
import com.siemens.splm.browserinterop.infrastructure.base.SelectionChangeEvent;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SelectionProviderSvc extends HostService
{
    private final Map<ISelectionChangeListener, Object> m_listeners = new LinkedHashMap<ISelectionChangeListener, Object>();

    public SelectionProviderSvc()
    {
        this( "_2014_02" );
    }

    protected SelectionProviderSvc( String version )
    {
        super( "splm.browserinterop.solutions.services.selection.SelectionProvider.host", version );
    }

    public synchronized void addListener( ISelectionChangeListener listener )
    {
        m_listeners.put( listener, null );
    }

    protected synchronized void addListener( ISelectionChangeListener listener, IHostControlInstance source )
    {
        m_listeners.put( listener, source );
    }

    public synchronized void removeListener( ISelectionChangeListener listener )
    {
        m_listeners.remove( listener );
    }

    /** The selected objects of a request, as the references of this version. */
    protected List<?> selection( JsonObject request )
    {
        return objectRefs( request, "Selection" );
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        @SuppressWarnings( { "unchecked", "rawtypes" } )
        SelectionChangeEvent<?> event = new SelectionChangeEvent( source, selection( request ) );
        List<ISelectionChangeListener> listeners = new ArrayList<ISelectionChangeListener>();
        synchronized( this )
        {
            for( Map.Entry<ISelectionChangeListener, Object> entry : m_listeners.entrySet() )
            {
                if( entry.getValue() == null || entry.getValue() == source )
                {
                    listeners.add( entry.getKey() );
                }
            }
        }
        for( ISelectionChangeListener listener : listeners )
        {
            listener.selectionChange( event );
        }
        return null;
    }
}
