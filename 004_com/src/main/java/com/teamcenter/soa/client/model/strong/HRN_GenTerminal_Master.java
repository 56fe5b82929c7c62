package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the HRN_GenTerminal_Master object.
 *
 */
public class HRN_GenTerminal_Master extends Form
{
    /**
     * The constructor for the strong model object.
     *
     */
    public HRN_GenTerminal_Master(Type type, String uid)
    {
        // Extends Form directly. cross_section and outside_dia match HRN_Core by name only, since
        // that class extends GeneralDesignElement.
        super(type, uid);
    }

    /**
     * Gets the plating_material property.
     *
     * @return The plating_material property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_plating_material() throws NotLoadedException
    {
        return getPropertyObject("plating_material").getStringValue();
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
        // cross_section is a bare double with no unit, read through getDoubleValue, so the return
        // type must stay double.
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
        // outside_dia follows the same rule: a unitless double, and nothing here checks its range.
        return getPropertyObject("outside_dia").getDoubleValue();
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
        // part_type, process_type and process_value are read the same way as in every other HRN
        // class, but each copy is separate.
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
    
}
