package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Seam_Form business object.
*/
public class Seam_Form extends Form
{
    /**
     * The parameter name differs from the class name, and the Type given is forwarded as is to
     * Form. Slot_Form reads several of the same property names: conn_number, _weld_type, _weld_id,
     * conn_part_num, conn_part_name, standard_flag and standard_desc.
     */
    public Seam_Form(Type DappsSeamFormType, String uid)
    {
        super(DappsSeamFormType,uid);
    }

    /**
     * Gets the conn_number property.
     * @return property value.
     */
    public int get_conn_number() throws NotLoadedException
    {
        // Returned as a primitive int, so the return type leaves no way to express null.
        return getPropertyObject("conn_number").getIntValue();
    }

    /**
     * Gets the _weld_class property.
     * @return property value.
     */
    public String get__weld_class() throws NotLoadedException
    {
        // The property name itself starts with an underscore, which is why the method has two:
        // "get_" + "_weld_class".
        return getPropertyObject("_weld_class").getStringValue();
    }

    /**
     * Gets the _weld_group_id property.
     * @return property value.
     */
    public String get__weld_group_id() throws NotLoadedException
    {
        return getPropertyObject("_weld_group_id").getStringValue();
    }

    /**
     * Gets the kpc_spec property.
     * @return property value.
     */
    public String get_kpc_spec() throws NotLoadedException
    {
        return getPropertyObject("kpc_spec").getStringValue();
    }

    /**
     * Gets the kpc_just property.
     * @return property value.
     */
    public String get_kpc_just() throws NotLoadedException
    {
        return getPropertyObject("kpc_just").getStringValue();
    }

    /**
     * Gets the dcw property.
     * @return property value.
     */
    public String get_dcw() throws NotLoadedException
    {
        return getPropertyObject("dcw").getStringValue();
    }

    /**
     * Gets the proc_weld property.
     * @return property value.
     */
    public String get_proc_weld() throws NotLoadedException
    {
        return getPropertyObject("proc_weld").getStringValue();
    }

    /**
     * Gets the x_loc property.
     * @return property value.
     */
    public double get_x_loc() throws NotLoadedException
    {
        // x_loc, y_loc and z_loc are three separate lookups, so a point such as (10.0, 2.5, -4.0)
        // needs all three calls.
        return getPropertyObject("x_loc").getDoubleValue();
    }

    /**
     * Gets the y_loc property.
     * @return property value.
     */
    public double get_y_loc() throws NotLoadedException
    {
        return getPropertyObject("y_loc").getDoubleValue();
    }

    /**
     * Gets the z_loc property.
     * @return property value.
     */
    public double get_z_loc() throws NotLoadedException
    {
        return getPropertyObject("z_loc").getDoubleValue();
    }

    /**
     * Gets the _weld_type_sub property.
     * @return property value.
     */
    public String get__weld_type_sub() throws NotLoadedException
    {
        return getPropertyObject("_weld_type_sub").getStringValue();
    }

    /**
     * Gets the _weld_type property.
     * @return property value.
     */
    public String get__weld_type() throws NotLoadedException
    {
        return getPropertyObject("_weld_type").getStringValue();
    }

    /**
     * Gets the _weld_id property.
     * @return property value.
     */
    public int get__weld_id() throws NotLoadedException
    {
        // _weld_id and conn_number are the only int properties here. Apart from the three double
        // coordinates, every other field is a String.
        return getPropertyObject("_weld_id").getIntValue();
    }

    /**
     * Gets the conn_part_num property.
     * @return property value.
     */
    public String get_conn_part_num() throws NotLoadedException
    {
        return getPropertyObject("conn_part_num").getStringValue();
    }

    /**
     * Gets the conn_part_name property.
     * @return property value.
     */
    public String get_conn_part_name() throws NotLoadedException
    {
        return getPropertyObject("conn_part_name").getStringValue();
    }

    /**
     * Gets the standard_flag property.
     * @return property value.
     */
    public String get_standard_flag() throws NotLoadedException
    {
        return getPropertyObject("standard_flag").getStringValue();
    }

    /**
     * Gets the standard_desc property.
     * @return property value.
     */
    public String get_standard_desc() throws NotLoadedException
    {
        return getPropertyObject("standard_desc").getStringValue();
    }

}
