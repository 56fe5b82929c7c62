package com.teamcenter.rac.aif.kernel;

/**
 * A component is no longer valid in the client (its cached object expired); holders drop it like
 * a deleted one.
 */
public class AIFComponentExpirationEvent extends AIFComponentEvent
{
    public AIFComponentExpirationEvent(InterfaceAIFComponent component)
    {
        super(component);
    }
}
