package com.teamcenter.rac.aif;

import java.util.EventObject;

/**
 * An event of the user interface (a component selected, opened or expanded) as
 * InterfaceAIFUIEventListener receives it.
 */
public class AIFUIEvent extends EventObject
{
    public AIFUIEvent(Object source)
    {
        super(source);
    }
}
