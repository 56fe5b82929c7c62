/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The change of one property: its name, the value before and the value after.
 */
package com.siemens.splm.browserinterop.infrastructure.base;

public class PropertyChangeEvent
{
    private final Object m_source;
    private final String m_propertyName;
    private final Object m_oldValue;
    private final Object m_newValue;

    public PropertyChangeEvent( Object source, String propertyName, Object oldValue, Object newValue )
    {
        m_source = source;
        m_propertyName = propertyName;
        m_oldValue = oldValue;
        m_newValue = newValue;
    }

    public Object getSource()
    {
        return m_source;
    }

    public String getPropertyName()
    {
        return m_propertyName;
    }

    public Object getOldValue()
    {
        return m_oldValue;
    }

    public Object getNewValue()
    {
        return m_newValue;
    }
}
