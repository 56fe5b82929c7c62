package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Groove_Form object.
 *
 */
public class Groove_Form extends Form
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Groove_Form(Type type, String uid)
    {
        // This class has the same getter set as Fillet_Form and extends Form directly, so changes
        // to one class must be repeated in the other by hand.
        super(type, uid);
    }

    /**
     * Gets the _weld_type_sub property.
     *
     * @return The _weld_type_sub property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get__weld_type_sub() throws NotLoadedException
    {
        // The leading underscore belongs to the property name, and the literal must keep it.
        return getPropertyObject("_weld_type_sub").getStringValue();
    }

    /**
     * Gets the conn_number property.
     *
     * @return The conn_number property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public int get_conn_number() throws NotLoadedException
    {
        // Read as int through getIntValue, and _weld_id follows the same rule.
        return getPropertyObject("conn_number").getIntValue();
    }

    /**
     * Gets the _weld_process property.
     *
     * @return The _weld_process property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get__weld_process() throws NotLoadedException
    {
        return getPropertyObject("_weld_process").getStringValue();
    }

    /**
     * Gets the _weld_type property.
     *
     * @return The _weld_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get__weld_type() throws NotLoadedException
    {
        return getPropertyObject("_weld_type").getStringValue();
    }

    /**
     * Gets the _weld_id property.
     *
     * @return The _weld_id property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public int get__weld_id() throws NotLoadedException
    {
        return getPropertyObject("_weld_id").getIntValue();
    }

    /**
     * Gets the conn_part_num property.
     *
     * @return The conn_part_num property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_conn_part_num() throws NotLoadedException
    {
        return getPropertyObject("conn_part_num").getStringValue();
    }

    /**
     * Gets the conn_part_name property.
     *
     * @return The conn_part_name property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_conn_part_name() throws NotLoadedException
    {
        return getPropertyObject("conn_part_name").getStringValue();
    }

    /**
     * Gets the standard_flag property.
     *
     * @return The standard_flag property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_standard_flag() throws NotLoadedException
    {
        // standard_flag is a String here as well, not a boolean.
        return getPropertyObject("standard_flag").getStringValue();
    }

    /**
     * Gets the standard_desc property.
     *
     * @return The standard_desc property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_standard_desc() throws NotLoadedException
    {
        return getPropertyObject("standard_desc").getStringValue();
    }
    
}
