/*
 * Wraps the component an application opened in an EventObject whose source is that application;
 * open-component listeners receive it and read the component back through getComponent.
 */
package com.teamcenter.rac.common.openevent;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.EventObject;

/**
 * An application (the source) has opened a component.
 */
public class ApplicationOpenComponentEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Marked transient, so the component is left out if the event is ever serialized.
     */
    private final transient TCComponent m_component;

    public ApplicationOpenComponentEvent(Object source, TCComponent component)
    {
        super(source);
        m_component = component;
    }

    /**
     * The component opened.
     */
    public TCComponent getComponent()
    {
        return m_component;
    }
}
