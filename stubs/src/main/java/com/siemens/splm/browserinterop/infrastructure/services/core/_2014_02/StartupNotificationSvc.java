/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Host service the web client calls once it has started: it names the services it offers
 * ("ClientServices": [{"Name": ..., "Version": ...}]) and the host instance becomes LoggedIn.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_02;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.siemens.splm.browserinterop.infrastructure.interop.BaseServiceDescriptor;
import com.siemens.splm.browserinterop.infrastructure.interop.HostService;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class StartupNotificationSvc extends HostService
{
    public StartupNotificationSvc()
    {
        super( "splm.browserinterop.infrastructure.services.core.StartupNotification.host", "_2014_02" );
    }

    @Override
    public String handleRequest( IHostControlInstance source, JsonObject request, Consumer<String> reply )
    {
        List<BaseServiceDescriptor> services = new ArrayList<BaseServiceDescriptor>();
        if( request.has( "ClientServices" ) )
        {
            for( JsonElement element : request.getAsJsonArray( "ClientServices" ) )
            {
                JsonObject svc = element.getAsJsonObject();
                services.add( new BaseServiceDescriptor( string( svc, "Name" ), string( svc, "Version" ) ) );
            }
        }
        source.clientStarted( services );
        return null;
    }
}
