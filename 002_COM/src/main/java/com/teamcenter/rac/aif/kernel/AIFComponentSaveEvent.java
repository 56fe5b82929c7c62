/*
 * Event carrying one component, passed unchanged to the base component event.
 */
package com.teamcenter.rac.aif.kernel;

/**
 * A component was saved.
 */
public class AIFComponentSaveEvent extends AIFComponentEvent
{
    public AIFComponentSaveEvent(InterfaceAIFComponent component)
    {
        super(component);
    }
}
