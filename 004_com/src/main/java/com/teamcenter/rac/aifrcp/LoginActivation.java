package com.teamcenter.rac.aifrcp;

import org.osgi.service.component.ComponentContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The parts were once bundles of their own, each started on its first use, after login. They share this one
 * bundle now: the components of their activators are declared disabled (OSGI-INF, enabled="false"), and this
 * handler enables them once a session has logged in, so that each registers its services with a session there.
 */
public class LoginActivation implements EventHandler
{
    private ComponentContext m_context;

    protected void activate(ComponentContext context)
    {
        m_context = context;
    }

    public void handleEvent(Event event)
    {
        // null: every disabled component of this bundle; those already enabled stay as they are
        m_context.enableComponent(null);
    }
}
