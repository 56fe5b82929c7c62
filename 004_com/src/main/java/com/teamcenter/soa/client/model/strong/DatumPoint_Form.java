/*
 * Typed getters over a Form subtype, each reading one property by its exact name through
 * getPropertyObject and converting it. The values split into three doubles with i, j and k
 * suffixes, three with x, y and z suffixes, the two size doubles, one int dp_clamp_sequence, and
 * strings for the remaining name, type, part and connected_parts fields.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DatumPoint_Form extends Form
{

    public DatumPoint_Form(Type type, String uid)
    {
        super(type, uid);
    }

    public String get_datum_point_name() throws NotLoadedException
    {
        return getPropertyObject("datum_point_name").getStringValue();
    }


    /**
     * Unlike DatumLocation_Form, whose names read dlf__i_value and so on, these names use a single
     * underscore after dpt.
     */
    public double get_dpt_i_value() throws NotLoadedException
    {
        return getPropertyObject("dpt_i_value").getDoubleValue();
    }


    public double get_dpt_j_value() throws NotLoadedException
    {
        return getPropertyObject("dpt_j_value").getDoubleValue();
    }


    public double get_dpt_k_value() throws NotLoadedException
    {
        return getPropertyObject("dpt_k_value").getDoubleValue();
    }


    /**
     * The x, y and z values are separate lookups from i, j and k; nothing here combines them into
     * a point or a vector.
     */
    public double get_dpt_x_value() throws NotLoadedException
    {
        return getPropertyObject("dpt_x_value").getDoubleValue();
    }


    public double get_dpt_y_value() throws NotLoadedException
    {
        return getPropertyObject("dpt_y_value").getDoubleValue();
    }


    public double get_dpt_z_value() throws NotLoadedException
    {
        return getPropertyObject("dpt_z_value").getDoubleValue();
    }


    public String get_section_plane_name() throws NotLoadedException
    {
        return getPropertyObject("section_plane_name").getStringValue();
    }


    public String get_direction_of_check() throws NotLoadedException
    {
        return getPropertyObject("direction_of_check").getStringValue();
    }


    public String get_dp_locator_type() throws NotLoadedException
    {
        return getPropertyObject("dp_locator_type").getStringValue();
    }


    public String get_dp_pin_type() throws NotLoadedException
    {
        return getPropertyObject("dp_pin_type").getStringValue();
    }


    /**
     * Pin size is a double while dp_pin_type is text, so the two are read and typed independently.
     */
    public double get_dp_pin_size() throws NotLoadedException
    {
        return getPropertyObject("dp_pin_size").getDoubleValue();
    }


    public String get_dp_opening_type() throws NotLoadedException
    {
        return getPropertyObject("dp_opening_type").getStringValue();
    }


    /**
     * Read as a double, like dp_pin_size, while dp_opening_type stays a String.
     */
    public double get_dp_opening_size() throws NotLoadedException
    {
        return getPropertyObject("dp_opening_size").getDoubleValue();
    }


    public String get_dp_action() throws NotLoadedException
    {
        return getPropertyObject("dp_action").getStringValue();
    }


    public String get_dp_characteristic() throws NotLoadedException
    {
        return getPropertyObject("dp_characteristic").getStringValue();
    }


    public String get_dp_tool_id() throws NotLoadedException
    {
        return getPropertyObject("dp_tool_id").getStringValue();
    }


    /**
     * This is the only int property on this form; because the return type is int, no fractional
     * value can come back through this getter.
     */
    public int get_dp_clamp_sequence() throws NotLoadedException
    {
        return getPropertyObject("dp_clamp_sequence").getIntValue();
    }


    public String get_dp_locator_class() throws NotLoadedException
    {
        return getPropertyObject("dp_locator_class").getStringValue();
    }


    /**
     * The trailing underscore in type_ is part of the name; dropping it would look up a different
     * property.
     */
    public String get_type_() throws NotLoadedException
    {
        return getPropertyObject("type_").getStringValue();
    }


    public String get_db_part_name() throws NotLoadedException
    {
        return getPropertyObject("db_part_name").getStringValue();
    }


    public String get_db_part_no() throws NotLoadedException
    {
        return getPropertyObject("db_part_no").getStringValue();
    }


    public String get_db_part_rev() throws NotLoadedException
    {
        return getPropertyObject("db_part_rev").getStringValue();
    }


    /**
     * Returned as one String, not as model-object references.
     */
    public String get_connected_parts() throws NotLoadedException
    {
        return getPropertyObject("connected_parts").getStringValue();
    }


}
