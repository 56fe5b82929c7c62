/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The registry of the services this host offers to the web clients of all its browser controls.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

import java.util.List;

public interface IHostManager
{
    List<BaseServiceDescriptor> getKnownServices();

    void registerService( HostService service );

    boolean isServiceSupported( BaseServiceDescriptor descriptor );

    Object lookupService( BaseServiceDescriptor descriptor );
}
