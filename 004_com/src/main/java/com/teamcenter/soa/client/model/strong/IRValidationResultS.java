/*
 * Reads one validation result from a POM object. The getters cover a boolean outcome, an int
 * status, a Calendar date, three Strings and one reference cast to IRValidationDataS. The arrays
 * from the IRValidationMaster classes hold objects of this type.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Model class for the "IRValidationResultS" POM object.
 */
public class IRValidationResultS extends POM_object
{
    /**
     * Forwards type and uid to the POM_object constructor.
     */
    public IRValidationResultS( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * A primitive boolean, read through getBoolValue.
     */
    public boolean get_validation_result() throws NotLoadedException
    {
        return getPropertyObject( "validation_result" ).getBoolValue();
    }


    /**
     * A raw int; the meaning of its values is not interpreted in this class.
     */
    public int get_validation_status() throws NotLoadedException
    {
        return getPropertyObject( "validation_status" ).getIntValue();
    }


    /**
     * Returns the Calendar from getCalendarValue without changing it.
     */
    public Calendar get_validation_date() throws NotLoadedException
    {
        return getPropertyObject( "validation_date" ).getCalendarValue();
    }


    public String get_validation_target() throws NotLoadedException
    {
        return getPropertyObject( "validation_target" ).getStringValue();
    }


    public String get_validating_user() throws NotLoadedException
    {
        return getPropertyObject( "validating_user" ).getStringValue();
    }


    public String get_validation_notes() throws NotLoadedException
    {
        return getPropertyObject( "validation_notes" ).getStringValue();
    }


    /**
     * The cast throws ClassCastException if the referenced object is of another class; null passes
     * through.
     */
    public IRValidationDataS get_validation_data() throws NotLoadedException
    {
        return (IRValidationDataS) getPropertyObject( "validation_data" ).getModelObjectValue();
    }
}
