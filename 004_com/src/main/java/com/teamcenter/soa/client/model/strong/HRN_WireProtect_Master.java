/*
 * Gives String access to four properties of a wire-protection form. Each getter fetches one named
 * property through the inherited getPropertyObject and returns getStringValue. The last three
 * names match those read by the other harness form classes.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "HRN_WireProtect_Master" form object.
 */
public class HRN_WireProtect_Master extends Form
{
    /**
     * Forwards type and uid to the Form constructor.
     */
    public HRN_WireProtect_Master( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * type_depen_param comes back as a single String; any structure inside it is left for the
     * caller to interpret.
     */
    public String get_type_depen_param() throws NotLoadedException
    {
        return getPropertyObject( "type_depen_param" ).getStringValue();
    }


    public String get_part_type() throws NotLoadedException
    {
        return getPropertyObject( "part_type" ).getStringValue();
    }


    public String get_process_type() throws NotLoadedException
    {
        return getPropertyObject( "process_type" ).getStringValue();
    }


    public String get_process_value() throws NotLoadedException
    {
        return getPropertyObject( "process_value" ).getStringValue();
    }
}
