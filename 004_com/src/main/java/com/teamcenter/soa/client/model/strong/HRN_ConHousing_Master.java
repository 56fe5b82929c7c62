package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the HRN_ConHousing_Master object.
 *
 */
public class HRN_ConHousing_Master extends Form
{
    /**
     * The constructor for the strong model object.
     *
     */
    public HRN_ConHousing_Master(Type type, String uid)
    {
        // Also extends Form, and shares part_type, process_type and process_value with the other
        // HRN forms by name only.
        super(type, uid);
    }

    /**
     * Gets the housing_code property.
     *
     * @return The housing_code property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_housing_code() throws NotLoadedException
    {
        // The housing code is returned as a String and is not checked here.
        return getPropertyObject("housing_code").getStringValue();
    }

    /**
     * Gets the housing_color property.
     *
     * @return The housing_color property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_housing_color() throws NotLoadedException
    {
        // The property is housing_color, not color as in the cavity plug and seal forms.
        return getPropertyObject("housing_color").getStringValue();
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
    
}
