/*
 * Reports a new input value for a property object, where the property may be any object and its
 * toString is passed to the parent as the event string. Two such events are equal when property
 * and value match, regardless of component. Two events with the same property combine.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Utilities;

/**
 * An event used to indicate some value that has changed. The property can be any object.
 *
 */
public class AIFInputEvent extends AIFComponentEvent
{
    private final Object m_inputValue;
    private final Object m_property;

    public AIFInputEvent(InterfaceAIFComponent aObject, Object aNode, Object aInputValue)
    {
        // aNode must be non-null, because its toString is called here.
        super(aObject, aNode.toString());
        m_inputValue = aInputValue;
        m_property = aNode;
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
        // Requires a non-null property; the input value may be null.
        return m_property.hashCode() & (m_inputValue == null ? 0 : m_inputValue.hashCode());
    }

    @Override
    public boolean equals(Object aObject)
    {
        boolean equals = false;
        if(aObject instanceof AIFInputEvent)
        {
            AIFInputEvent event = (AIFInputEvent) aObject;
            equals = Utilities.isEqual(m_property, event.getProperty()) && Utilities.isEqual(m_inputValue, event.getInputValue());
        }
        return equals;
    }

    @Override
    public boolean combine(AIFComponentEvent aEvent)
    {
        // A match on property makes the dispatcher drop the incoming event and keep the queued one
        // with its own input value.
        if(aEvent instanceof AIFInputEvent)
            if(Utilities.isEqual(m_property, ((AIFInputEvent) aEvent).getProperty()))
                return true;
        return false;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("\n\t" + "+ property=").append(m_property);
        builder.append("\n\t" + "+ inputValue=").append(m_inputValue);

        return builder.toString();
    }
}
