package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the HRN_CavitySeal_Master object.
 *
 */
public class HRN_CavitySeal_Master extends Form
{
    /**
     * The constructor for the strong model object.
     *
     */
    public HRN_CavitySeal_Master(Type type, String uid)
    {
        // This class has the getters of HRN_CavityPlug_Master plus wire_size, but it extends Form
        // on its own, so the two classes must be kept in step by hand.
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
        return getPropertyObject("color").getStringValue();
    }

    /**
     * Gets the wire_size property.
     *
     * @return The wire_size property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public double get_wire_size() throws NotLoadedException
    {
        // wire_size is a bare double with no unit attached, and nothing here checks its range.
        return getPropertyObject("wire_size").getDoubleValue();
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
