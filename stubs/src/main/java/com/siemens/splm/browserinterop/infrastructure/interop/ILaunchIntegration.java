/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Sends the embedded browser to a launch target.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

public interface ILaunchIntegration
{
    void launchToTarget( TargetConfig target );
}
