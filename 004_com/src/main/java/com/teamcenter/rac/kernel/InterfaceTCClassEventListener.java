package com.teamcenter.rac.kernel;

/**
 * Listens for changes of the class definitions that the class manager fires.
 */
public interface InterfaceTCClassEventListener
{
    /**
     * Called for a class that changed; the event type is the one the class manager fires.
     */
    public void processTCClassEvent(TCClass tcClass, int eventType);
}
