/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The host side of one embedded browser. The web client calls the JavaScript function
 * browserInteropCall(serviceName, version, requestJson, callbackId) to reach a host service, and
 * receives host calls through browserInteropReceive(serviceName, version, operation, payloadJson)
 * and later answers through browserInteropReply(callbackId, answerJson).
 */
package com.siemens.splm.browserinterop.infrastructure.controls;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.siemens.splm.browserinterop.infrastructure.base.IPropertyChangeListener;
import com.siemens.splm.browserinterop.infrastructure.base.PropertyChangeEvent;
import com.siemens.splm.browserinterop.infrastructure.interop.BaseServiceDescriptor;
import com.siemens.splm.browserinterop.infrastructure.interop.HostContentState;
import com.siemens.splm.browserinterop.infrastructure.interop.HostManager;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostManager;
import com.siemens.splm.browserinterop.infrastructure.interop.TargetConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.widgets.Display;

class HostControlInstance implements IHostControlInstance
{
    private static final Gson                            GSON              = new Gson();

    private final Browser                                m_browser;
    private final Map<String, Object>                    m_properties      = new HashMap<String, Object>();
    private final Set<BaseServiceDescriptor>             m_clientServices  = new HashSet<BaseServiceDescriptor>();
    private final List<IPropertyChangeListener>          m_changeListeners = new CopyOnWriteArrayList<IPropertyChangeListener>();

    HostControlInstance( Browser browser )
    {
        m_browser = browser;
        m_properties.put( PROP_CONTENT_STATE, HostContentState.NoContent );
        new BrowserFunction( browser, "browserInteropCall" )
        {
            @Override
            public Object function( Object[] arguments )
            {
                return receive( arguments );
            }
        };
    }

    private Object receive( Object[] arguments )
    {
        try
        {
            BaseServiceDescriptor descriptor = new BaseServiceDescriptor( String.valueOf( arguments[0] ),
                    String.valueOf( arguments[1] ) );
            JsonObject request = arguments.length > 2 && arguments[2] != null
                    ? JsonParser.parseString( arguments[2].toString() ).getAsJsonObject() : new JsonObject();
            final Object callbackId = arguments.length > 3 ? arguments[3] : null;
            return HostManager.getTheInstance().dispatch( this, descriptor, request, answer -> reply( callbackId, answer ) );
        }
        catch( Exception ex )
        {
            Logger.getLogger( HostControlInstance.class ).error( ex.getLocalizedMessage(), ex );
            JsonObject error = new JsonObject();
            error.addProperty( "Error", String.valueOf( ex.getLocalizedMessage() ) );
            return error.toString();
        }
    }

    private void reply( Object callbackId, String answer )
    {
        execute( "browserInteropReply(" + GSON.toJson( callbackId ) + "," + GSON.toJson( answer ) + ");" );
    }

    private void execute( final String script )
    {
        Display display = m_browser.isDisposed() ? null : m_browser.getDisplay();
        if( display == null )
        {
            return;
        }
        Runnable run = () -> {
            if( !m_browser.isDisposed() )
            {
                m_browser.execute( script );
            }
        };
        if( display.getThread() == Thread.currentThread() )
        {
            run.run();
        }
        else
        {
            display.asyncExec( run );
        }
    }

    @Override
    public synchronized Object getProperty( String name )
    {
        return m_properties.get( name );
    }

    @Override
    public void setProperty( String name, Object value )
    {
        Object old;
        synchronized( this )
        {
            old = value == null ? m_properties.remove( name ) : m_properties.put( name, value );
        }
        if( old != value )
        {
            PropertyChangeEvent event = new PropertyChangeEvent( this, name, old, value );
            for( IPropertyChangeListener listener : m_changeListeners )
            {
                listener.propertyChange( event );
            }
        }
    }

    @Override
    public void addChangeListener( IPropertyChangeListener listener )
    {
        m_changeListeners.add( listener );
    }

    @Override
    public void removeChangeListener( IPropertyChangeListener listener )
    {
        m_changeListeners.remove( listener );
    }

    @Override
    public HostContentState getContentState()
    {
        return (HostContentState) getProperty( PROP_CONTENT_STATE );
    }

    @Override
    public boolean isServiceSupported( BaseServiceDescriptor descriptor )
    {
        return getGlobalConfig().isServiceSupported( descriptor );
    }

    @Override
    public Object lookupService( BaseServiceDescriptor descriptor )
    {
        return getGlobalConfig().lookupService( descriptor );
    }

    @Override
    public synchronized boolean isClientServiceSupported( BaseServiceDescriptor descriptor )
    {
        return m_clientServices.contains( descriptor );
    }

    @Override
    public IHostManager getGlobalConfig()
    {
        return HostManager.getTheInstance();
    }

    @Override
    public Browser getBrowser()
    {
        return m_browser;
    }

    @Override
    public void clientStarted( List<BaseServiceDescriptor> clientServices )
    {
        synchronized( this )
        {
            m_clientServices.clear();
            m_clientServices.addAll( clientServices );
        }
        setProperty( PROP_CONTENT_STATE, HostContentState.LoggedIn );
    }

    @Override
    public void sendToClient( BaseServiceDescriptor clientService, String operation, Object payload )
    {
        if( !isClientServiceSupported( clientService ) )
        {
            throw new IllegalStateException( "The web client offers no service " + clientService );
        }
        execute( "browserInteropReceive(" + GSON.toJson( clientService.getName() ) + ","
                + GSON.toJson( clientService.getVersion() ) + "," + GSON.toJson( operation ) + ","
                + GSON.toJson( GSON.toJson( payload ) ) + ");" );
    }

    @Override
    public void launchToTarget( TargetConfig target )
    {
        synchronized( this )
        {
            m_clientServices.clear();
        }
        setProperty( PROP_CONTENT_STATE, HostContentState.Navigating );
        m_browser.setUrl( target.getTarget().toString() );
    }
}
