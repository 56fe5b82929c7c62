/*
 * Form subtype with typed getters: x_loc, y_loc and z_loc as doubles, _weld_id as an int, and the
 * weld type, connected part and standard fields as strings.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Dollop_Form extends Form
{

    public Dollop_Form(Type type, String uid)
    {
        super(type, uid);
    }

    public double get_x_loc() throws NotLoadedException
    {
        return getPropertyObject("x_loc").getDoubleValue();
    }


    public double get_y_loc() throws NotLoadedException
    {
        return getPropertyObject("y_loc").getDoubleValue();
    }


    public double get_z_loc() throws NotLoadedException
    {
        return getPropertyObject("z_loc").getDoubleValue();
    }


    /**
     * The getter name has a double underscore because the property name itself begins with one:
     * get_ followed by _weld_type_sub.
     */
    public String get__weld_type_sub() throws NotLoadedException
    {
        return getPropertyObject("_weld_type_sub").getStringValue();
    }


    public String get__weld_type() throws NotLoadedException
    {
        return getPropertyObject("_weld_type").getStringValue();
    }


    /**
     * This is the only int property here; the coordinates above are doubles.
     */
    public int get__weld_id() throws NotLoadedException
    {
        return getPropertyObject("_weld_id").getIntValue();
    }


    public String get_conn_part_num() throws NotLoadedException
    {
        return getPropertyObject("conn_part_num").getStringValue();
    }


    public String get_conn_part_name() throws NotLoadedException
    {
        return getPropertyObject("conn_part_name").getStringValue();
    }


    /**
     * standard_flag is returned as a String, not a boolean, so callers compare its text.
     */
    public String get_standard_flag() throws NotLoadedException
    {
        return getPropertyObject("standard_flag").getStringValue();
    }


    public String get_standard_desc() throws NotLoadedException
    {
        return getPropertyObject("standard_desc").getStringValue();
    }


}
