package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.EventObject;

/**
 * Asks the listeners of a tree or tree table (the source) to open a component of it.
 */
public class TCTreeOpenEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final TCComponent componentToOpen;

    public TCTreeOpenEvent(Object source, TCComponent componentToOpen)
    {
        super(source);
        this.componentToOpen = componentToOpen;
    }

    public TCComponent getComponentToOpen()
    {
        return componentToOpen;
    }
}
