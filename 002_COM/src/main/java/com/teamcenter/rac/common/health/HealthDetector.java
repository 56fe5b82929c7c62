/*
 * Base class for health detectors that keep a state object and broadcast each change on a fixed
 * event topic through the client dispatcher.
 */
package com.teamcenter.rac.common.health;

import com.teamcenter.rac.aifrcp.health.IHealthDetector;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.osgi.service.event.EventHandler;

public abstract class HealthDetector implements IHealthDetector, EventHandler
{
    public static final String EVENT_TOPIC = "com/teamcenter/rac/common/health/HealthDetector";
    public static final String EVENT_NEW_STATE = "newState";

    protected Object m_state;

    @Override
    public void setState(Object newValue)
    {
        // Compares by reference, so an equal but distinct object still fires an event, while
        // passing the current object, including null twice, does nothing.
        if (newValue != m_state)
        {
            m_state = newValue;
            ClientEventDispatcher.fireEventNow(this, EVENT_TOPIC, EVENT_NEW_STATE, newValue);
        }
    }
}
