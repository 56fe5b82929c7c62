/*
 * Gives typed read access to the wire properties of a form object. Each getter passes a fixed
 * property name to the inherited getPropertyObject and converts the result with getDoubleValue or
 * getStringValue. The class keeps no state of its own; values live in the Form superclass.
 * Measurements such as bend_radius, cross_section and the length limits come back as double, while
 * designators, gauge and the type fields come back as String. Each getter declares
 * NotLoadedException, which the lookup raises when the named property has not been loaded on the
 * object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "HRN_GeneralWire_Master" form object.
 */
public class HRN_GeneralWire_Master extends Form
{
    /**
     * Only forwards type and uid to the Form constructor; every getter below reads from the
     * property storage of that superclass.
     */
    public HRN_GeneralWire_Master( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * The name is a plain string literal that the compiler does not check, so renaming the
     * property on the object type means editing this literal by hand.
     */
    public double get_bend_radius() throws NotLoadedException
    {
        return getPropertyObject( "bend_radius" ).getDoubleValue();
    }


    public String get_cable_designator() throws NotLoadedException
    {
        return getPropertyObject( "cable_designator" ).getStringValue();
    }


    public double get_cross_section() throws NotLoadedException
    {
        return getPropertyObject( "cross_section" ).getDoubleValue();
    }


    public double get_outside_dia() throws NotLoadedException
    {
        return getPropertyObject( "outside_dia" ).getDoubleValue();
    }


    /**
     * min_length and max_length are read as two separate doubles; nothing here checks that the
     * minimum is not above the maximum.
     */
    public double get_min_length() throws NotLoadedException
    {
        return getPropertyObject( "min_length" ).getDoubleValue();
    }


    public double get_max_length() throws NotLoadedException
    {
        return getPropertyObject( "max_length" ).getDoubleValue();
    }


    /**
     * Unlike the dimension getters around it, this goes through getStringValue, so no numeric
     * conversion happens.
     */
    public String get_wirespec() throws NotLoadedException
    {
        return getPropertyObject( "wirespec" ).getStringValue();
    }


    public double get_width() throws NotLoadedException
    {
        return getPropertyObject( "width" ).getDoubleValue();
    }


    public double get_height() throws NotLoadedException
    {
        return getPropertyObject( "height" ).getDoubleValue();
    }


    public double get_cover_thickness() throws NotLoadedException
    {
        return getPropertyObject( "cover_thickness" ).getDoubleValue();
    }


    /**
     * gauge is read as a String, not a number, so callers comparing gauges must parse it
     * themselves.
     */
    public String get_gauge() throws NotLoadedException
    {
        return getPropertyObject( "gauge" ).getStringValue();
    }


    /**
     * part_type, process_type and process_value are also read by the harness, module and
     * wire-protect form classes.
     */
    public String get_part_type() throws NotLoadedException
    {
        return getPropertyObject( "part_type" ).getStringValue();
    }


    public String get_process_type() throws NotLoadedException
    {
        return getPropertyObject( "process_type" ).getStringValue();
    }


    public String get_process_value() throws NotLoadedException
    {
        return getPropertyObject( "process_value" ).getStringValue();
    }
}
