package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Plug_Form</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>conn_number
 * <LI>_weld_process
 * <LI>_weld_type
 * <LI>_weld_id
 * <LI>conn_part_num
 * <LI>conn_part_name
 * <LI>standard_flag
 * <LI>standard_desc
 */
public class Plug_Form extends Form
{
    
    public Plug_Form(Type type, String uid)
    {
        // Type and uid go straight to Form; every getter below reads the property afresh, since no
        // fields are kept.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>conn_number</Code> property
     * @exception NotLoadedException
     */
    public int get_conn_number() throws NotLoadedException
    {
        // The value is returned as a primitive int, so there is no null case.
        return getPropertyObject("conn_number").getIntValue();
    }
    /**
     * @return the value of the <Code>_weld_process</Code> property
     * @exception NotLoadedException
     */
    public String get__weld_process() throws NotLoadedException
    {
        // The getter name is get_ followed by the property name, which itself starts with an
        // underscore, hence the double underscore. The string must keep its leading underscore.
        return getPropertyObject("_weld_process").getStringValue();
    }
    /**
     * @return the value of the <Code>_weld_type</Code> property
     * @exception NotLoadedException
     */
    public String get__weld_type() throws NotLoadedException
    {
        // The getter name doubles the underscore because the property name starts with one; keep
        // the string exactly as written.
        return getPropertyObject("_weld_type").getStringValue();
    }
    /**
     * @return the value of the <Code>_weld_id</Code> property
     * @exception NotLoadedException
     */
    public int get__weld_id() throws NotLoadedException
    {
        // The value is returned as a primitive int, so there is no null case; the name doubles the
        // underscore as above.
        return getPropertyObject("_weld_id").getIntValue();
    }
    /**
     * @return the value of the <Code>conn_part_num</Code> property
     * @exception NotLoadedException
     */
    public String get_conn_part_num() throws NotLoadedException
    {
        return getPropertyObject("conn_part_num").getStringValue();
    }
    /**
     * @return the value of the <Code>conn_part_name</Code> property
     * @exception NotLoadedException
     */
    public String get_conn_part_name() throws NotLoadedException
    {
        return getPropertyObject("conn_part_name").getStringValue();
    }
    /**
     * @return the value of the <Code>standard_flag</Code> property
     * @exception NotLoadedException
     */
    public String get_standard_flag() throws NotLoadedException
    {
        // The flag is read as a String, not a boolean, so callers compare text values.
        return getPropertyObject("standard_flag").getStringValue();
    }
    /**
     * @return the value of the <Code>standard_desc</Code> property
     * @exception NotLoadedException
     */
    public String get_standard_desc() throws NotLoadedException
    {
        return getPropertyObject("standard_desc").getStringValue();
    }
}
