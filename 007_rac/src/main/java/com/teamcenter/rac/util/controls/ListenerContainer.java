package com.teamcenter.rac.util.controls;

import org.eclipse.swt.widgets.Listener;

/**
 * A listener with the SWT event type it was registered for; two containers are equal when both
 * hold the same listener for the same type.
 */
public class ListenerContainer
{
    private final int m_eventType;
    private final Listener m_listener;

    public ListenerContainer(int eventType, Listener listener)
    {
        m_eventType = eventType;
        m_listener = listener;
    }

    public int getEventType()
    {
        return m_eventType;
    }

    public Listener getListener()
    {
        return m_listener;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ListenerContainer))
            return false;
        ListenerContainer other = (ListenerContainer) obj;
        return other.m_eventType == m_eventType && other.m_listener == m_listener;
    }

    @Override
    public int hashCode()
    {
        return m_eventType * 31 + System.identityHashCode(m_listener);
    }
}
