/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The one registry of host services; requests of every web client are dispatched through it.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class HostManager implements IHostManager
{
    private static final HostManager                       THE_INSTANCE = new HostManager();

    private final Map<BaseServiceDescriptor, HostService> m_services   = new LinkedHashMap<BaseServiceDescriptor, HostService>();

    public static HostManager getTheInstance()
    {
        return THE_INSTANCE;
    }

    @Override
    public synchronized List<BaseServiceDescriptor> getKnownServices()
    {
        return new ArrayList<BaseServiceDescriptor>( m_services.keySet() );
    }

    @Override
    public synchronized void registerService( HostService service )
    {
        m_services.put( service.getDescriptor(), service );
    }

    @Override
    public synchronized boolean isServiceSupported( BaseServiceDescriptor descriptor )
    {
        return m_services.containsKey( descriptor );
    }

    @Override
    public synchronized Object lookupService( BaseServiceDescriptor descriptor )
    {
        return m_services.get( descriptor );
    }

    /** Hands a request of the web client to the registered service it names. */
    public String dispatch( IHostControlInstance source, BaseServiceDescriptor descriptor, JsonObject request,
            Consumer<String> reply ) throws Exception
    {
        HostService service = (HostService) lookupService( descriptor );
        if( service == null )
        {
            throw new IllegalArgumentException( "Service not offered by this host: " + descriptor );
        }
        return service.handleRequest( source, request, reply );
    }
}
