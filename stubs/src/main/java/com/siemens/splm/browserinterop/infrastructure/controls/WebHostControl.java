/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The control that shows the web client: an SWT browser filling this composite, with the host
 * instance that connects the two.
 */
package com.siemens.splm.browserinterop.infrastructure.controls;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class WebHostControl extends Composite
{
    private final HostControlInstance m_instance;

    public WebHostControl( Composite parent, int style )
    {
        super( parent, style );
        setLayout( new FillLayout() );
        m_instance = new HostControlInstance( new Browser( this, SWT.NONE ) );
    }

    public IHostControlInstance getHostInstanceData()
    {
        return m_instance;
    }

    /**
     * Moves the web client already shown to another of its locations: the fragment of the current
     * page becomes the location id, followed by ";uid=" and the first object's id when objects are given.
     */
    public void setBrowserLocation( String locationId, List<InteropObjectRef> objsToDisplay )
    {
        StringBuilder fragment = new StringBuilder( locationId == null ? "" : locationId );
        if( objsToDisplay != null && !objsToDisplay.isEmpty() )
        {
            fragment.append( ";uid=" ).append( objsToDisplay.get( 0 ).ObjId );
        }
        try
        {
            URI current = new URI( m_instance.getBrowser().getUrl() );
            URI next = new URI( current.getScheme(), current.getAuthority(), current.getPath(), current.getQuery(),
                    fragment.toString() );
            m_instance.getBrowser().setUrl( next.toString() );
        }
        catch( URISyntaxException ex )
        {
            Logger.getLogger( WebHostControl.class ).error( ex.getLocalizedMessage(), ex );
        }
    }
}
