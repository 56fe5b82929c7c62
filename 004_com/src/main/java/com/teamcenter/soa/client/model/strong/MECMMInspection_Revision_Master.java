package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents the MECMMInspection_Revision_Master Business Object Type.
 */
public class MECMMInspection_Revision_Master extends Form
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public MECMMInspection_Revision_Master( Type type, String uid )
    {
        // Passes the Type and UID to Form and adds no fields.
        super( type, uid );
    }

    /**
     * Returns the value of the &quot;dpv0ValStatus&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_dpv0ValStatus()
        throws NotLoadedException
    {
        // The seven other inspection master classes declare their own copies of this getter, so a
        // change in the property name must be repeated in each.
        return getPropertyObject( "dpv0ValStatus" ).getStringValue();
    }

    /**
     * Returns the value of the &quot;dpv0ValDate&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public Calendar get_dpv0ValDate()
        throws NotLoadedException
    {
        // Returns a Calendar with no conversion applied in this class.
        return getPropertyObject( "dpv0ValDate" ).getCalendarValue();
    }

    /**
     * Returns the value of the &quot;dpv0SendToSSAS&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_dpv0SendToSSAS()
        throws NotLoadedException
    {
        // The value is read as a string rather than a boolean, so callers must interpret the text
        // themselves.
        return getPropertyObject( "dpv0SendToSSAS" ).getStringValue();
    }
}
