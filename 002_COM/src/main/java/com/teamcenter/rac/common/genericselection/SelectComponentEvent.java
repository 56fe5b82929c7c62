package com.teamcenter.rac.common.genericselection;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.EventObject;

/**
 * Tells that a component was chosen in a generic selection panel; the component is the source.
 */
public class SelectComponentEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public SelectComponentEvent(InterfaceAIFComponent component)
    {
        super(component);
    }

    public InterfaceAIFComponent getComponent()
    {
        return (InterfaceAIFComponent) getSource();
    }
}
