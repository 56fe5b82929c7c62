/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's clipboard: the host clears it and adds objects to it.
 */
package com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.Collections;
import java.util.List;

public class RemoteClipboardProxy extends BaseProxy
{
    public RemoteClipboardProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.solutions.services.clipboard.RemoteClipboard.client", "_2014_02" );
    }

    public void clearRemoteClipboard()
    {
        send( "clearRemoteClipboard", Collections.emptyMap() );
    }

    public void AddToRemoteClipboard( List<InteropObjectRef> objects )
    {
        send( "AddToRemoteClipboard", Collections.singletonMap( "Objects", objects ) );
    }
}
