package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * This class represents the MEInspectionVerMaster Business Object Type.
 */
public class MEInspectionVerMaster extends POM_object
{
    /**
     * Creates an instance of this class given its Type and UID.
     * 
     * @param type The Type instance of this class object
     * @param uid The UID of this class instance
     */
    public MEInspectionVerMaster( Type type, String uid )
    {
        // Passes the Type and UID to POM_object and adds no fields.
        super( type, uid );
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
     * Returns the value of the &quot;dpv0ValStatus&quot; property.
     * 
     * @return The value of the property.
     * 
     * @exception NotLoadedException Thrown if the property has not been loaded.
     */
    public String get_dpv0ValStatus()
        throws NotLoadedException
    {
        // Each inspection master class declares its own copy of these dpv0 getters, so a property
        // rename must be made in all eight.
        return getPropertyObject( "dpv0ValStatus" ).getStringValue();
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
        // The value is read as a string, not a boolean, so callers must interpret the text
        // themselves.
        return getPropertyObject( "dpv0SendToSSAS" ).getStringValue();
    }
}
