package com.teamcenter.rac.aif.kernel;

/**
 * Is told of the component events (create, change, delete ...) that the session's event dispatcher
 * hands out.
 */
public interface InterfaceAIFComponentEventListener
{
    public void processComponentEvents(AIFComponentEvent[] events);
}
