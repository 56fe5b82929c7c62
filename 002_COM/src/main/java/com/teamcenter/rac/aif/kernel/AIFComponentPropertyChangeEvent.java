/*
 * Carries a change to named properties of a component, optionally with the old and new value of
 * each property. The parent change event holds the changed names as its event strings. The from
 * and to values live in two maps that are created lazily and filled in pairs. When the dispatcher
 * combines two queued events for the same component, combine lets the parent decide and then
 * merges the incoming event's values into this one.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * An event used to indicate a change in properties on the component.
 *
 */
public class AIFComponentPropertyChangeEvent extends AIFComponentChangeEvent
{
    /** Stored previous values (included only if changed) **/
    private Map<String, Object> m_fromValue;
    /**
     * Values after the change, keyed like m_fromValue; both maps stay null until a differing value
     * pair is recorded.
     */
    private Map<String, Object> m_toValue;

    public AIFComponentPropertyChangeEvent(InterfaceAIFComponent aObject)
    {
        // Built with no property names given.
        super(aObject, (String[]) null, 5);
    }

    public AIFComponentPropertyChangeEvent(InterfaceAIFComponent aObject, String aProperty)
    {
        super(aObject, aProperty);
    }

    public AIFComponentPropertyChangeEvent(InterfaceAIFComponent aObject, String[] changedProperties)
    {
        super(aObject, changedProperties);
    }

    /**
     * A change of the given properties, raised in the given session (for example by the model
     * manager when the server reports changed properties).
     */
    public AIFComponentPropertyChangeEvent(AbstractAIFSession session, InterfaceAIFComponent aObject, String[] changedProperties)
    {
        this(aObject, changedProperties);
        // Identical to the three-argument form except that the session is also recorded on the
        // event.
        setSession(session);
    }

    public AIFComponentPropertyChangeEvent(InterfaceAIFComponent aObject, String[] changedProperties, boolean aSaveDB)
    {
        super(aObject, changedProperties);
        // aSaveDB is stored as the event's RT save flag.
        this.setRTSaveFlag(aSaveDB);
    }

    public AIFComponentPropertyChangeEvent(InterfaceAIFComponent aObject, String aProperty, Object aFromValue, Object aToValue)
    {
        super(aObject, aProperty);
        // A value pair is recorded only when the two values differ according to Utilities.isEqual.
        addFromToValue(aProperty, aFromValue, aToValue);
    }

    /**
     * Returns the changed properties
     *
     * @return string array
     * @see #isChangedProperty
     */
    public String[] getChangedProperties()
    {
        return getEventStrings();
    }

    /**
     * Returns whether the given property is a changed property
     *
     * @param aProperty
     * @return true if this is a changed property
     */
    public boolean isChangedProperty(String aProperty)
    {
        // A property with recorded values counts as changed before the event-string list is
        // checked; that list may be null.
        if((m_fromValue != null && m_fromValue.containsKey(aProperty))//
                || (m_toValue != null && m_toValue.containsKey(aProperty)))
            return true;
        if(getEventStrings() != null)
            for(String property : getEventStrings())
                if(aProperty.equals(property))
                    return true;
        return false;
    }

    public Object getFromValue(String aProperty)
    {
        // A null result means either that no value was recorded or that a null was recorded.
        if(m_fromValue != null && m_fromValue.containsKey(aProperty))
            return m_fromValue.get(aProperty);
        return null;
    }

    public Object getToValue(String aProperty)
    {
        if(m_toValue != null && m_toValue.containsKey(aProperty))
            return m_toValue.get(aProperty);
        return null;
    }

    private void addFromToValue(String aProperty, Object aFromValue, Object aToValue)
    {
        // Example: ("name","a","a") records nothing, while ("name","a","b") puts name→a in
        // m_fromValue and name→b in m_toValue.
        if(!Utilities.isEqual(aFromValue, aToValue))
        {
            if(m_fromValue == null)
            	m_fromValue = new HashMap<String, Object>(2);
            m_fromValue.put(aProperty, aFromValue);

            if(m_toValue == null)
            	m_toValue = new HashMap<String, Object>(2);
            m_toValue.put(aProperty, aToValue);
        }
    }

    @Override
    public boolean combine(AIFComponentEvent aEvent)
    {
        // Values are merged only when the parent accepted the combine, and only from another
        // property change event.
        boolean combine = super.combine(aEvent);
        if(combine)
        {
            if(aEvent instanceof AIFComponentPropertyChangeEvent)
            {
                AIFComponentPropertyChangeEvent event = (AIFComponentPropertyChangeEvent) aEvent;
                if(event.m_fromValue != null)
                {
                    if(m_fromValue == null)
                		m_fromValue = new HashMap<String, Object>();
                    // putAll lets the incoming event's value win for a property held by both.
                    // Example: this event holds name a→b and the incoming one holds name b→c, so
                    // the result is from=b, to=c.
                    m_fromValue.putAll(event.m_fromValue);
                }
                if(event.m_toValue != null)
                {
                    if(m_toValue == null)
                		m_toValue = new HashMap<String, Object>();
                    m_toValue.putAll(event.m_toValue);
                }
            }
        }
        return combine;
    }

    @Override
    public boolean equals(Object aObject)
    {
        boolean equals = super.equals(aObject);
        if(equals)
            equals = combine((AIFComponentPropertyChangeEvent) aObject);
        return equals;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(super.toString());
        for(String property : getEventStrings())
        {
            Object fromValue = getFromValue(property);
            Object toValue = getToValue(property);
            // Only properties whose recorded values differ are printed.
            if(!Utilities.isEqual(fromValue, toValue))
            {
                builder.append("\n\t" + "+ property=");
                builder.append(property);
                builder.append("  from=");
                builder.append(fromValue);
                builder.append("  to=");
                builder.append(toValue);
            }
        }
        return builder.toString();
    }
}
