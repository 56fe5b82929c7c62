package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Fillet_Form object.
 *
 */
public class Fillet_Form extends Form
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Fillet_Form(Type type, String uid)
    {
        // This class has the getters of Edge_Form plus _weld_type_sub, and Groove_Form has the
        // same set. None of the three shares code with the others.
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
        // The leading underscore in the property name produces the double underscore in the method
        // name. Only the literal selects the property.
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
        // Read as int, like _weld_id, while conn_part_num stays a String.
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
        // standard_flag is read as a String, not as a boolean.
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
