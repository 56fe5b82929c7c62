package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ClinchClass: Clinch_Form
 */
public class Clinch_Form extends Form
{
    public Clinch_Form(Type typeObject, String uid)
    {
        super (typeObject, uid);
    }

    /**
     * Gets the value of the conn_number property.<br>
     * <br>
     * Clinch Counter(Number)
     */
    public int get_conn_number() throws NotLoadedException
    {
        return getPropertyObject("conn_number").getIntValue();
    }

    /**
     * Gets the value of the _weld_tol property.<br>
     * <br>
     * Clinch Tolerance
     */
    public String get__weld_tol() throws NotLoadedException
    {
        return getPropertyObject("_weld_tol").getStringValue();
    }

    /**
     * Gets the value of the _weld_group_id property.<br>
     * <br>
     * Clinch Group ID
     */
    public String get__weld_group_id() throws NotLoadedException
    {
        return getPropertyObject("_weld_group_id").getStringValue();
    }

    /**
     * Gets the value of the x_loc property.<br>
     * <br>
     * Clinch X Coordinate
     */
    public double get_x_loc() throws NotLoadedException
    {
        return getPropertyObject("x_loc").getDoubleValue();
    }

    /**
     * Gets the value of the y_loc property.<br>
     * <br>
     * Clinch Y Coordinate
     */
    public double get_y_loc() throws NotLoadedException
    {
        return getPropertyObject("y_loc").getDoubleValue();
    }

    /**
     * Gets the value of the z_loc property.<br>
     * <br>
     * Clinch Z Coordinate
     */
    public double get_z_loc() throws NotLoadedException
    {
        return getPropertyObject("z_loc").getDoubleValue();
    }

    /**
     * Gets the value of the _weld_type property.<br>
     * <br>
     * Clinch Type
     */
    public String get__weld_type() throws NotLoadedException
    {
        return getPropertyObject("_weld_type").getStringValue();
    }

    /**
     * Gets the value of the _weld_id property.<br>
     * <br>
     * Clinch ID
     */
    public int get__weld_id() throws NotLoadedException
    {
        return getPropertyObject("_weld_id").getIntValue();
    }

    /**
     * Gets the value of the conn_part_num property.<br>
     * <br>
     * Connector Part Number
     */
    public String get_conn_part_num() throws NotLoadedException
    {
        return getPropertyObject("conn_part_num").getStringValue();
    }

    /**
     * Gets the value of the conn_part_name property.<br>
     * <br>
     * Connector Part Name
     */
    public String get_conn_part_name() throws NotLoadedException
    {
        return getPropertyObject("conn_part_name").getStringValue();
    }

    /**
     * Gets the value of the standard_flag property.<br>
     * <br>
     * Standard part flag
     */
    public String get_standard_flag() throws NotLoadedException
    {
        return getPropertyObject("standard_flag").getStringValue();
    }

    /**
     * Gets the value of the standard_desc property.<br>
     * <br>
     * Standard Part Description
     */
    public String get_standard_desc() throws NotLoadedException
    {
        return getPropertyObject("standard_desc").getStringValue();
    }

}
