/*
 * Exposes weld bead form data as typed getters on a Form subtype, each reading one named property
 * through getPropertyObject and converting it with an int or string accessor. Every getter
 * declares NotLoadedException, so callers must handle a property whose value is not loaded on this
 * object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A Bead_Form is a form storing weld bead data.
 *
 */
public class Bead_Form extends Form
{
    /**
     * Create an instance of Bead_Form.
     * @param type
     * @param uid
     */
    public Bead_Form( Type type, String uid )
    {
        // Passes type and uid unchanged to Form; no property values are read or set here.
        super( type, uid );
    }

    /**
     * conn_number
     */
    public int get_conn_number() throws NotLoadedException
    {
        return getPropertyObject( "conn_number").getIntValue();
    }

    /**
     * _weld_type_sub
     */
    public String get__weld_type_sub() throws NotLoadedException
    {
        // The property name keeps its leading underscore; the double underscore in the method name
        // comes from prefixing get_ to it.
        return getPropertyObject( "_weld_type_sub").getStringValue();
    }

    /**
     * _weld_type
     */
    public String get__weld_type() throws NotLoadedException
    {
        return getPropertyObject( "_weld_type").getStringValue();
    }

    /**
     * _weld_id
     */
    public int get__weld_id() throws NotLoadedException
    {
        // Read as an int, unlike the two string weld type properties above.
        return getPropertyObject( "_weld_id").getIntValue();
    }

    /**
     * conn_part_num
     */
    public String get_conn_part_num() throws NotLoadedException
    {
        return getPropertyObject( "conn_part_num").getStringValue();
    }

    /**
     * conn_part_name
     */
    public String get_conn_part_name() throws NotLoadedException
    {
        return getPropertyObject( "conn_part_name").getStringValue();
    }

    /**
     * standard flag
     */
    public String get_standard_flag() throws NotLoadedException
    {
        return getPropertyObject( "standard_flag").getStringValue();
    }

    /**
     * standard desc
     */
    public String get_standard_desc() throws NotLoadedException
    {
        return getPropertyObject( "standard_desc").getStringValue();
    }

}
