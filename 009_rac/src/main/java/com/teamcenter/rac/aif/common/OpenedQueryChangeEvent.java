package com.teamcenter.rac.aif.common;

import java.util.EventObject;

/**
 * A change event on an opened query.
 * Each event has an associated original source 
 * object, the queryTitle of the Query that was changed,
 * the property name of the associated property, plus the old and new values.
 */

public class OpenedQueryChangeEvent extends EventObject 
{

    /**
     * These keys are public but not final, so any caller can reassign them.
     */
    public static String QUERY_TITLE = "query_title";   //$NON-NLS-1$
    public static String QUERY_NAMES = "query_names";   //$NON-NLS-1$
    public static String QUERY_VALUES = "query_values"; //$NON-NLS-1$
    
    /**
     * Holds its own copy of the source, which getSource returns instead of the inherited field.
     */
    private Object source;
    private String queryTitle;
    private String propName;
    private Object oldValue;
    private Object newValue;
    
    /**
     * EventObject rejects a null source with IllegalArgumentException.
     */
    public OpenedQueryChangeEvent(Object source, String queryTitle, String propName, Object oldValue, Object newValue) 
    {
        super(source);
        this.source = source;
        this.queryTitle = queryTitle;
        this.propName = propName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }


    /**
     * The title can change after construction; the property name and both values cannot.
     */
    public void setQueryTitle(String text)
    {
        queryTitle = text;
    }

    public String getQueryTitle()
    {
        return queryTitle;
    }

    public Object getSource()
    {
        return source;
    }

    /** 
     * Get the name of the property that is being changed
     */
    public String getPropName() {
        return propName;
    }
    
    /**
     * Get the old value of the changed property
     * 
     * @return The old property value
     */
    public Object getOldValue() {
        return oldValue;
    }

    /**
     * Get new value of the changed property
     * 
     * @return The new property value
     */
    public Object getNewValue() {
        return newValue;
    }
}
