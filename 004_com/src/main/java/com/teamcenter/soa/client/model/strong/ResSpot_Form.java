package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The ResSpot form is used for long-lived data related to spot welds.
 * 
 */
public class ResSpot_Form extends Form
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public ResSpot_Form(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "_weld_tol" property object.
     * The weld tolerance.
     *
     */
    public String get__weld_tol() throws NotLoadedException
    {
        // A property name that begins with an underscore yields a getter with a double underscore
        // (get_ plus the name). Keep that pairing when renaming.
        String ret = getPropertyObject("_weld_tol").getStringValue();
        return ret;
    }

    /**
     * Gets the "conn_number" property object.
     * The spot number.
     *
     */
    public int get_conn_number() throws NotLoadedException
    {
        // Primitive int, never null. The spot number is an int, while the weld part number below
        // is a String.
        int ret = getPropertyObject("conn_number").getIntValue();
        return ret;
    }

    /**
     * Gets the "_weld_class" property object.
     * The weld class.
     *
     */
    public String get__weld_class() throws NotLoadedException
    {
        String ret = getPropertyObject("_weld_class").getStringValue();
        return ret;
    }

    /**
     * Gets the "_weld_group_id" property object.
     * The group identifier.
     *
     */
    public String get__weld_group_id() throws NotLoadedException
    {
        String ret = getPropertyObject("_weld_group_id").getStringValue();
        return ret;
    }

    /**
     * Gets the "kpc_spec" property object.
     * The order the spot is welded.
     *
     */
    public String get_kpc_spec() throws NotLoadedException
    {
        // Returned as a String; no numeric interpretation happens here.
        String ret = getPropertyObject("kpc_spec").getStringValue();
        return ret;
    }

    /**
     * Gets the "kpc_just" property object.
     * The kpc_just.
     *
     */
    public String get_kpc_just() throws NotLoadedException
    {
        String ret = getPropertyObject("kpc_just").getStringValue();
        return ret;
    }

    /**
     * Gets the "dcw" property object.
     * The dcw.
     *
     */
    public String get_dcw() throws NotLoadedException
    {
        String ret = getPropertyObject("dcw").getStringValue();
        return ret;
    }

    /**
     * Gets the "proc_weld" property object.
     * The proc weld.
     *
     */
    public String get_proc_weld() throws NotLoadedException
    {
        String ret = getPropertyObject("proc_weld").getStringValue();
        return ret;
    }

    /**
     * Gets the "x_loc" property object.
     * The x location.
     *
     */
    public double get_x_loc() throws NotLoadedException
    {
        // x_loc, y_loc and z_loc are independent double properties. Each read is a separate
        // lookup, so all three must be loaded for a full position.
        double ret = getPropertyObject("x_loc").getDoubleValue();
        return ret;
    }

    /**
     * Gets the "y_loc" property object.
     * The y location.
     *
     */
    public double get_y_loc() throws NotLoadedException
    {
        double ret = getPropertyObject("y_loc").getDoubleValue();
        return ret;
    }

    /**
     * Gets the "z_loc" property object.
     * The z location.
     *
     */
    public double get_z_loc() throws NotLoadedException
    {
        double ret = getPropertyObject("z_loc").getDoubleValue();
        return ret;
    }

    /**
     * Gets the "_weld_type_sub" property object.
     * The weld subtype 1.
     *
     */
    public String get__weld_type_sub() throws NotLoadedException
    {
        String ret = getPropertyObject("_weld_type_sub").getStringValue();
        return ret;
    }

    /**
     * Gets the "_weld_type" property object.
     * The weld type.
     *
     */
    public String get__weld_type() throws NotLoadedException
    {
        String ret = getPropertyObject("_weld_type").getStringValue();
        return ret;
    }

    /**
     * Gets the "_weld_id" property object.
     * The weld ID.
     *
     */
    public int get__weld_id() throws NotLoadedException
    {
        // The weld id is a primitive int while _weld_group_id is a String; the two are neither
        // compared nor combined here.
        int ret = getPropertyObject("_weld_id").getIntValue();
        return ret;
    }

    /**
     * Gets the "conn_part_num" property object.
     * The weld part number.
     *
     */
    public String get_conn_part_num() throws NotLoadedException
    {
        String ret = getPropertyObject("conn_part_num").getStringValue();
        return ret;
    }

    /**
     * Gets the "conn_part_name" property object.
     * The weld part name.
     *
     */
    public String get_conn_part_name() throws NotLoadedException
    {
        String ret = getPropertyObject("conn_part_name").getStringValue();
        return ret;
    }

    /**
     * Gets the "standard_flag" property object.
     * The weld standard flag.
     *
     */
    public String get_standard_flag() throws NotLoadedException
    {
        // The flag is a String, not a boolean; callers compare its text.
        String ret = getPropertyObject("standard_flag").getStringValue();
        return ret;
    }

    /**
     * Gets the "standard_desc" property object.
     * The weld standard description.
     *
     */
    public String get_standard_desc() throws NotLoadedException
    {
        String ret = getPropertyObject("standard_desc").getStringValue();
        return ret;
    }
}
