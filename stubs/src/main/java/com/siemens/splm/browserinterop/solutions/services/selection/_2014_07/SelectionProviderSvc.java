/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The 2014_07 selection service: listeners may be added for one host instance.
 */
package com.siemens.splm.browserinterop.solutions.services.selection._2014_07;

import com.siemens.splm.browserinterop.infrastructure.base.ISelectionChangeListener;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;

public class SelectionProviderSvc
        extends com.siemens.splm.browserinterop.solutions.services.selection._2014_02.SelectionProviderSvc
{
    public SelectionProviderSvc()
    {
        this( "_2014_07" );
    }

    protected SelectionProviderSvc( String version )
    {
        super( version );
    }

    public void addListenerForSource( ISelectionChangeListener listener, IHostControlInstance source )
    {
        addListener( listener, source );
    }
}
