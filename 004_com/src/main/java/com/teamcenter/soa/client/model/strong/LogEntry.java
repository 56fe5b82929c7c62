package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents the LogEntry Business Object Type.
 */
public class LogEntry extends WorkspaceObject
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public LogEntry( Type type, String uid )
    {
        // Passes the Type and UID to WorkspaceObject and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;recordingTime&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Calendar get_recordingTime()
        throws NotLoadedException
    {
        // Returns the value as a Calendar with no conversion applied in this class.
        return getPropertyObject( "recordingTime" ).getCalendarValue();
    }

    /**
     * Returns the value of the &quot;capturedBy&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_capturedBy()
        throws NotLoadedException
    {
        // capturedBy is read as a plain string, not as a reference to another model object.
        return getPropertyObject( "capturedBy" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;logBookTag&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public LogBook get_logBookTag()
        throws NotLoadedException
    {
        // The cast to LogBook is checked. A value of another type raises ClassCastException, and
        // null passes through.
        return (LogBook)getPropertyObject( "logBookTag" ).getModelObjectValue();
    }
}
