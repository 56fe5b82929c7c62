package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Slot_Form business object.
*/
public class Slot_Form extends Form
{
    /**
     * The parameter name differs from the class name, and the Type is forwarded as is to Form.
     * Shares most property names with Seam_Form, but has _weld_process and no coordinates.
     */
    public Slot_Form(Type DappsSlotFormType, String uid)
    {
        super(DappsSlotFormType,uid);
    }

    /**
     * Gets the conn_number property.
     * @return property value.
     */
    public int get_conn_number() throws NotLoadedException
    {
        return getPropertyObject("conn_number").getIntValue();
    }

    /**
     * Gets the _weld_process property.
     * @return property value.
     */
    public String get__weld_process() throws NotLoadedException
    {
        // The method name has two underscores because the property name starts with one: "get_" +
        // "_weld_process".
        return getPropertyObject("_weld_process").getStringValue();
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
        // Returned as a primitive int, so the return type cannot carry null.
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
