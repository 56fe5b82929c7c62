package com.teamcenter.rac.aif.binding;

import com.teamcenter.rac.aif.common.AIFDataBean;

import java.util.Collections;
import java.util.List;

/**
 * AIFPropertyDataBeans are used throughout the framework in UI apps that can be bound to any AIF UI component that supports InputProperties. 
 *
 * @param <E> The type of property
 */
public class AIFPropertyDataBean<E> extends AIFDataBean
{
    /**
     * These keys name both the stored properties and the bean properties bound through
     * BeanProperties, so each must match its getter and setter; for example, "choices" pairs with
     * getChoices and setChoices.
     */
    public static final String CHOICES = "choices";
    public static final String VALUE = "value";
    public static final String ENABLEMENT = "enablement";
    public static final String VISIBILITY = "visibility";
    public static final String NAME = "name";
    public static final String MAX_LENGTH = "maxLength";
    public static final String DESCRIPTION = "description";
    public static final String MESSAGE = "message";

    /**
     * @return the possible property values
     */
    public List<E> getChoices()
    {
        List list = (List) getProperty(CHOICES);
        // Unset choices read as the shared immutable empty list, so callers must not add to the
        // result.
        return list == null ? Collections.EMPTY_LIST : list;
    }

    /**
     * @param choices set the possible property values
     */
    public void setChoices(List<? extends E> choices)
    {
        setProperty(CHOICES, choices);
    }

    /**
     * @return the property value
     */
    public E getValue()
    {
        // This is an unchecked cast. A value of another type stored under VALUE fails only where
        // the caller uses it as E.
        return (E) getProperty(VALUE);
    }

    /**
     * @param value set the property value
     */
    public void setValue(E value)
    {
        setProperty(VALUE, value);
    }

    /**
     * @return is the property available
     */
    public Boolean getEnablement()
    {
        Boolean enabled = (Boolean) getProperty(ENABLEMENT);
        // Unset or null enablement reads as TRUE, so a bound control starts enabled.
        return enabled == null ? Boolean.TRUE : enabled;

    }

    /**
     * @param enablement set if the property is available
     */
    public void setEnablement(Boolean enablement)
    {
        setProperty(ENABLEMENT, enablement);
    }
    
    /**
     * @return is the property visible
     */
    public Boolean getVisibility()
    {
        Boolean visible = (Boolean) getProperty(VISIBILITY);
        // Unset or null visibility reads as TRUE, so a bound control starts visible.
        return visible == null ? Boolean.TRUE : visible;

    }

    /**
     * @param visibility set if the property visible
     */
    public void setVisibility(Boolean visibility)
    {
        setProperty(VISIBILITY, visibility);
    }

    /**
     * @return the property name
     */
    public Object getName()
    {
        Object name = getProperty(NAME);
        return name == null ? "" : name;
    }

    /**
     * @param name set the property name
     */
    public void setName(Object name)
    {
        setProperty(NAME, name);
    }

    /**
     * @return the property length
     */
    public Integer getMaxLength()
    {
        // There is no default; this returns null when unset, so unboxing to int needs a check.
        return (Integer) getProperty(MAX_LENGTH);
    }

    /**
     * @param maxLength set the property length
     */
    public void setMaxLength(Integer maxLength)
    {
        setProperty(MAX_LENGTH, maxLength);
    }

    public void setDescription(String description)
    {
        setProperty(DESCRIPTION, description);
    }

    public String getDescription()
    {
        return (String) getProperty(DESCRIPTION);
    }

    public void setMessage(String value)
    {
        setProperty(MESSAGE, value);
    }

    public String getMessage()
    {
        return (String) getProperty(MESSAGE);
    }
}
