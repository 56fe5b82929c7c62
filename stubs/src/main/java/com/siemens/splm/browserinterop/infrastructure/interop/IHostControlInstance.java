/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The host side of one embedded browser: its properties (ContentState among them), the services
 * the host offers and those its web client announced, and the channel to that client.
 */
package com.siemens.splm.browserinterop.infrastructure.interop;

import com.siemens.splm.browserinterop.infrastructure.base.IPropertyChangeListener;

import java.util.List;

import org.eclipse.swt.browser.Browser;

public interface IHostControlInstance extends ILaunchIntegration
{
    String PROP_CONTENT_STATE = "ContentState";

    Object getProperty( String name );

    void setProperty( String name, Object value );

    void addChangeListener( IPropertyChangeListener listener );

    void removeChangeListener( IPropertyChangeListener listener );

    HostContentState getContentState();

    boolean isServiceSupported( BaseServiceDescriptor descriptor );

    Object lookupService( BaseServiceDescriptor descriptor );

    boolean isClientServiceSupported( BaseServiceDescriptor descriptor );

    IHostManager getGlobalConfig();

    Browser getBrowser();

    /** Records the services the web client announced at its start; the content state becomes LoggedIn. */
    void clientStarted( List<BaseServiceDescriptor> clientServices );

    /** Sends one operation to a service of the web client. */
    void sendToClient( BaseServiceDescriptor clientService, String operation, Object payload );
}
