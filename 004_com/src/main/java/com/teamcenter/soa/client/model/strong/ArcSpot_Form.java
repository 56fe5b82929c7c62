/*
 * Exposes read-only typed access to the properties of a form object. Each getter asks the
 * inherited getPropertyObject for one property by its exact string name and converts the result
 * with a typed accessor, giving a String, int or double. The getters keep no state of their own
 * and may be called in any order. Each property must be loaded on the object first; otherwise the
 * declared NotLoadedException reaches the caller, since nothing here catches it.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the form type <b>ArcSpot_Form</b>.
 */
public class ArcSpot_Form extends Form
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
	public ArcSpot_Form(final Type type, final String uid)
    {
        // Passes type and uid straight to the form superclass; the class declares no fields, so
        // every value comes from the inherited property lookup.
        super(type, uid);
    }

     
    /**
     * Getter names are get_ plus the property name as written, so the property _weld_process gives
     * get__weld_process with a double underscore. Renaming a getter does not change the string
     * looked up here.
     */
    public String get__weld_process() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_process");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get__weld_tol() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_tol");
     String value = prop.getStringValue();
     return value;
    }
     
     
    /**
     * Read as an int rather than a string, so the result is a primitive and callers need no null
     * check on it.
     */
    public int get_conn_number() throws NotLoadedException 
    {
     Property prop = getPropertyObject("conn_number");
     int id = prop.getIntValue();
     return id;
    }
     
     
    public String get__weld_class() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_class");
     String value = prop.getStringValue();
     return value;
    }
     
     
   public String get__weld_group_id() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_group_id");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_kpc_spec() throws NotLoadedException 
    {
     Property prop = getPropertyObject("kpc_spec");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_kpc_just() throws NotLoadedException 
    {
     Property prop = getPropertyObject("kpc_just");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_dcw() throws NotLoadedException 
    {
     Property prop = getPropertyObject("dcw");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_proc_weld() throws NotLoadedException 
    {
     Property prop = getPropertyObject("proc_weld");
     String value = prop.getStringValue();
     return value;
    }
     
     
    /**
     * x_loc, y_loc and z_loc are read by three separate lookups, so a caller needing all three
     * makes three calls, and each can throw on its own if its property is not loaded.
     */
    public double get_x_loc() throws NotLoadedException 
    {
     Property prop = getPropertyObject("x_loc");
     double value = prop.getDoubleValue();
     return value;
    }
     
     
    public double get_y_loc() throws NotLoadedException 
    {
     Property prop = getPropertyObject("y_loc");
     double value = prop.getDoubleValue();
     return value;
    }
     
     
    public double get_z_loc() throws NotLoadedException 
    {
     Property prop = getPropertyObject("z_loc");
     double value = prop.getDoubleValue();
     return value;
    }
     
     
    public String get__weld_type_sub() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_type_sub");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get__weld_type() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_type");
     String value = prop.getStringValue();
     return value;
    }
     
     
    /**
     * The property string must match the name exactly, leading underscore included; _weld_id and
     * conn_number are the only int properties here.
     */
    public int get__weld_id() throws NotLoadedException 
    {
     Property prop = getPropertyObject("_weld_id");
     int id = prop.getIntValue();
     return id;
    }
     
     
    public String get_conn_part_num() throws NotLoadedException 
    {
     Property prop = getPropertyObject("conn_part_num");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_conn_part_name() throws NotLoadedException 
    {
     Property prop = getPropertyObject("conn_part_name");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_standard_flag() throws NotLoadedException 
    {
     Property prop = getPropertyObject("standard_flag");
     String value = prop.getStringValue();
     return value;
    }
     
     
    public String get_standard_desc() throws NotLoadedException 
    {
     Property prop = getPropertyObject("standard_desc");
     String value = prop.getStringValue();
     return value;
    }
     

}
