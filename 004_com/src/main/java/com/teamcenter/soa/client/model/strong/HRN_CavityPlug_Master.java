package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the HRN_CavityPlug_Master object.
 *
 */
public class HRN_CavityPlug_Master extends Form
{
    /**
     * The constructor for the strong model object.
     *
     */
    public HRN_CavityPlug_Master(Type type, String uid)
    {
        // part_type, process_type and process_value recur in the other HRN classes by name only.
        // Each class reads its own copy, and they share no code.
        super(type, uid);
    }

    /**
     * Gets the color property.
     *
     * @return The color property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_color() throws NotLoadedException
    {
        // This property is named color, while HRN_ConHousing_Master reads housing_color instead.
        return getPropertyObject("color").getStringValue();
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
