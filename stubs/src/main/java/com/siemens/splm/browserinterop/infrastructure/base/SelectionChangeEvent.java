/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * A selection made in the web client: the objects it selected, in its order.
 */
package com.siemens.splm.browserinterop.infrastructure.base;

import java.util.ArrayList;
import java.util.List;

public class SelectionChangeEvent<T>
{
    private final Object  m_source;
    private final List<T> m_selection;

    public SelectionChangeEvent( Object source, List<T> selection )
    {
        m_source = source;
        m_selection = selection == null ? new ArrayList<T>() : selection;
    }

    public Object getSource()
    {
        return m_source;
    }

    public List<T> getSelection()
    {
        return m_selection;
    }
}
