/*
 * Event for a component that carries a property key and a value entered for it. Equality and hash
 * depend on both property and value, while combine merges any two input events for the same
 * property regardless of value, so a queue can keep only one pending input per property.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Utilities;

/**
 * Component event carrying an input value for a property.
 */
public class AIFInputEvent extends AIFComponentEvent
{
    private final Object m_inputValue;
    private final Object m_property;

    public AIFInputEvent(InterfaceAIFComponent target, Object property, Object inputValue)
    {
        // The property's string form becomes the event's name in the parent, so a null property
        // throws NullPointerException here.
        super(target, property.toString());
        m_inputValue = inputValue;
        m_property = property;
    }

    public Object getProperty()
    {
        return m_property;
    }

    public Object getInputValue()
    {
        return m_inputValue;
    }

    @Override
	public int hashCode()
    {
        // The property must be non-null here; the input value may be null, as equals accepts.
        return m_property.hashCode() & (m_inputValue == null ? 0 : m_inputValue.hashCode());
    }

    @Override
	public boolean equals(Object o)
    {
        boolean status = false;
        if (o instanceof AIFInputEvent)
        {
            AIFInputEvent evt = (AIFInputEvent) o;
            status = Utilities.isEqual(m_property, evt.getProperty())
                    && Utilities.isEqual(m_inputValue, evt.getInputValue());
        }
        return status;
    }

    @Override
	public boolean combine(AIFComponentEvent event)
    {
        // Unlike equals, the input value is ignored here: events for property P with values 1 and
        // 2 combine but are not equal.
        return (event instanceof AIFInputEvent) && Utilities.isEqual(m_property, ((AIFInputEvent)event).getProperty());
    }

    @Override
	public String toString()
    {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("\n\t+ property=").append(m_property);
        builder.append("\n\t+ inputValue=").append(m_inputValue);
        return builder.toString();
    }
}
