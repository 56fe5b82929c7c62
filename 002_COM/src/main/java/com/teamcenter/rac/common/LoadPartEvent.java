package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.EventObject;

/**
 * The user asked to load or unload the part of a line (the source is the component of the line).
 */
public class LoadPartEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final boolean m_load;

    /**
     * @param component the component of the line
     * @param load true to load the part, false to unload it
     */
    public LoadPartEvent(InterfaceAIFComponent component, boolean load)
    {
        super(component);
        m_load = load;
    }

    public InterfaceAIFComponent getComponent()
    {
        return (InterfaceAIFComponent) getSource();
    }

    /**
     * True to load the part, false to unload it.
     */
    public boolean isLoad()
    {
        return m_load;
    }
}
