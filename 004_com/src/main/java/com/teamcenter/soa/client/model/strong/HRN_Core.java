package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the HRN_Core object.
 *
 */
public class HRN_Core extends GeneralDesignElement
{
    /**
     * The constructor for the strong model object.
     *
     */
    public HRN_Core(Type type, String uid)
    {
        // Extends GeneralDesignElement, not Form, yet it repeats the part_type, process_type and
        // process_value names of the HRN forms. The type and uid pass through unchanged.
        super(type, uid);
    }

    /**
     * Gets the bend_radius property.
     *
     * @return The bend_radius property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_bend_radius() throws NotLoadedException
    {
        // Every dimension getter returns a bare double with no unit attached, and nothing here
        // checks sign or range.
        return getPropertyObject("bend_radius").getDoubleValue();
    }

    /**
     * Gets the cable_designator property.
     *
     * @return The cable_designator property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_cable_designator() throws NotLoadedException
    {
        return getPropertyObject("cable_designator").getStringValue();
    }

    /**
     * Gets the cross_section property.
     *
     * @return The cross_section property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_cross_section() throws NotLoadedException
    {
        // cross_section and outside_dia also exist on HRN_GenTerminal_Master. They match by name
        // only and share no code.
        return getPropertyObject("cross_section").getDoubleValue();
    }

    /**
     * Gets the outside_dia property.
     *
     * @return The outside_dia property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_outside_dia() throws NotLoadedException
    {
        return getPropertyObject("outside_dia").getDoubleValue();
    }

    /**
     * Gets the min_length property.
     *
     * @return The min_length property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_min_length() throws NotLoadedException
    {
        // min_length and max_length are read separately, and nothing here checks that min_length
        // does not exceed max_length.
        return getPropertyObject("min_length").getDoubleValue();
    }

    /**
     * Gets the max_length property.
     *
     * @return The max_length property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_max_length() throws NotLoadedException
    {
        return getPropertyObject("max_length").getDoubleValue();
    }

    /**
     * Gets the wirespec property.
     *
     * @return The wirespec property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_wirespec() throws NotLoadedException
    {
        return getPropertyObject("wirespec").getStringValue();
    }

    /**
     * Gets the width property.
     *
     * @return The width property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_width() throws NotLoadedException
    {
        return getPropertyObject("width").getDoubleValue();
    }

    /**
     * Gets the height property.
     *
     * @return The height property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_height() throws NotLoadedException
    {
        return getPropertyObject("height").getDoubleValue();
    }

    /**
     * Gets the cover_thickness property.
     *
     * @return The cover_thickness property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_cover_thickness() throws NotLoadedException
    {
        return getPropertyObject("cover_thickness").getDoubleValue();
    }

    /**
     * Gets the gauge property.
     *
     * @return The gauge property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_gauge() throws NotLoadedException
    {
        // gauge is read as a String, while cross_section is a double. The two are not converted
        // into each other here.
        return getPropertyObject("gauge").getStringValue();
    }

    /**
     * Gets the part_type property.
     *
     * @return The part_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_part_type() throws NotLoadedException
    {
        return getPropertyObject("part_type").getStringValue();
    }

    /**
     * Gets the process_type property.
     *
     * @return The process_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_process_type() throws NotLoadedException
    {
        return getPropertyObject("process_type").getStringValue();
    }

    /**
     * Gets the process_value property.
     *
     * @return The process_value property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_process_value() throws NotLoadedException
    {
        return getPropertyObject("process_value").getStringValue();
    }

    /**
     * Gets the HRN_wire_length_data property.
     *
     * @return The HRN_wire_length_data property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public ModelObject[] get_HRN_wire_length_data() throws NotLoadedException
    {
        // The elements are typed only as ModelObject, so callers must check each one before
        // casting it.
        return getPropertyObject("HRN_wire_length_data").getModelObjectArrayValue();
    }
    
}
