/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's session service: tells it which session objects (revision rule, group member,
 * project) the host changed.
 */
package com.siemens.splm.browserinterop.infrastructure.services.session._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.StringArrayProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionProxy extends BaseProxy
{
    public SessionProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.infrastructure.services.session.Session.client", "_2014_07" );
    }

    public void updateSession( List<InteropObjectRef> objects, List<StringArrayProperty> properties )
    {
        Map<String, Object> payload = new LinkedHashMap<String, Object>();
        payload.put( "Objects", objects );
        payload.put( "Properties", properties );
        send( "updateSession", payload );
    }
}
