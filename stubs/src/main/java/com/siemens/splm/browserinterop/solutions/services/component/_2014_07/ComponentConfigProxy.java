/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's component service: sets the component it shows.
 */
package com.siemens.splm.browserinterop.solutions.services.component._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

public class ComponentConfigProxy extends BaseProxy
{
    public ComponentConfigProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.solutions.services.component.ComponentConfig.client", "_2014_07" );
    }

    public void setComponentConfiguration( ComponentConfigMsg config )
    {
        send( "setComponentConfiguration", config );
    }
}
