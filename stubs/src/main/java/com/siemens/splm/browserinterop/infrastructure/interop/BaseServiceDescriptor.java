/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Names a service by its name and version; two descriptors with the same name and version are equal.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

import java.util.Objects;

public class BaseServiceDescriptor
{
    private final String m_name;
    private final String m_version;

    public BaseServiceDescriptor( String name, String version )
    {
        m_name = name;
        m_version = version;
    }

    public String getName()
    {
        return m_name;
    }

    public String getVersion()
    {
        return m_version;
    }

    @Override
    public boolean equals( Object other )
    {
        if( !( other instanceof BaseServiceDescriptor ) )
        {
            return false;
        }
        BaseServiceDescriptor desc = (BaseServiceDescriptor) other;
        return Objects.equals( m_name, desc.m_name ) && Objects.equals( m_version, desc.m_version );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( m_name, m_version );
    }

    @Override
    public String toString()
    {
        return m_name + ":" + m_version;
    }
}
