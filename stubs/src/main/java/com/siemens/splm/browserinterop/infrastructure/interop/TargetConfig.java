/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * A launch target: an id, a display name and the URI the browser is sent to.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

import java.net.URI;

public class TargetConfig
{
    private final String m_id;
    private final String m_name;
    private final URI    m_target;

    public TargetConfig( String id, String name, URI target )
    {
        m_id = id;
        m_name = name;
        m_target = target;
    }

    public String getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public URI getTarget()
    {
        return m_target;
    }
}
