/*
 * Reads a wire length record from a POM object. length_type comes back as a String, and
 * length_value is reachable through two getters, one returning float and one returning double.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "HRN_WireLength" POM object.
 */
public class HRN_WireLength extends POM_object
{
    /**
     * Forwards type and uid to the POM_object constructor.
     */
    public HRN_WireLength( Type type, String uid )
    {
        super( type, uid );
    }


    public String get_length_type() throws NotLoadedException
    {
        return getPropertyObject( "length_type" ).getStringValue();
    }


    /**
     * Use get_length_value_as_double() instead.
     */
    @Deprecated
	public float get_length_value() throws NotLoadedException
    {
        // Reads the same length_value property as get_length_value_as_double; only the accessor
        // called and the return type differ.
        return getPropertyObject( "length_value" ).getFloatValue();
    }


    public double get_length_value_as_double() throws NotLoadedException
    {
        // Calls getFloatValueAsDouble on the same property instead of getFloatValue.
        return getPropertyObject( "length_value" ).getFloatValueAsDouble();
    }
}
