/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The host's handle on one service of the web client: available once the client announced it,
 * operations go to the client as JSON.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

public abstract class BaseProxy
{
    private final IHostControlInstance  m_instance;
    private final BaseServiceDescriptor m_target;

    protected BaseProxy( IHostControlInstance instance, String name, String version )
    {
        m_instance = instance;
        m_target = new BaseServiceDescriptor( name, version );
    }

    public boolean isTargetServiceAvailable()
    {
        return m_instance.isClientServiceSupported( m_target );
    }

    protected void send( String operation, Object payload )
    {
        m_instance.sendToClient( m_target, operation, payload );
    }
}
