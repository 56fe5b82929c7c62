/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Told when the web client changes its selection.
 */
package com.siemens.splm.browserinterop.infrastructure.base;

public interface ISelectionChangeListener
{
    void selectionChange( SelectionChangeEvent<?> event );
}
