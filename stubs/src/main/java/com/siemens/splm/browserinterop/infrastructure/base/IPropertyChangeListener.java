/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Told when a property of a host control instance changes (ContentState among them).
 */
package com.siemens.splm.browserinterop.infrastructure.base;

public interface IPropertyChangeListener
{
    void propertyChange( PropertyChangeEvent event );
}
