/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The web client's selection listener: tells it what the host selected.
 */
package com.siemens.splm.browserinterop.solutions.services.selection._2014_02;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseProxy;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectionListenerProxy extends BaseProxy
{
    public SelectionListenerProxy( IHostControlInstance instance )
    {
        super( instance, "splm.browserinterop.solutions.services.selection.SelectionListener.client", "_2014_02" );
    }

    /** Sends the selection when the client offers the service; otherwise it is not told. */
    public void targetSelectionChanged( List<InteropObjectRef> selection, boolean isSelectionOwner )
    {
        if( isTargetServiceAvailable() )
        {
            Map<String, Object> payload = new LinkedHashMap<String, Object>();
            payload.put( "Selection", selection );
            payload.put( "IsSelectionOwner", isSelectionOwner );
            send( "targetSelectionChanged", payload );
        }
    }
}
