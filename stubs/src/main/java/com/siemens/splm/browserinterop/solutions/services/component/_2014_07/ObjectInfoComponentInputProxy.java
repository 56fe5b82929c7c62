/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's object-info component: shows the summary of one object.
 */
package com.siemens.splm.browserinterop.solutions.services.component._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.Collections;

public class ObjectInfoComponentInputProxy extends BaseProxy
{
    public ObjectInfoComponentInputProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.solutions.services.component.ObjectInfoComponentInput.client",
                "_2014_07" );
    }

    public void triggerSummary( InteropObjectRef object )
    {
        send( "triggerSummary", Collections.singletonMap( "Object", object ) );
    }
}
