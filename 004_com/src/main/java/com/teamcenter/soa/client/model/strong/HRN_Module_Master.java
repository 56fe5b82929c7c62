/*
 * Exposes the properties of a module form as String getters. Each getter fetches one named
 * property through the inherited getPropertyObject and calls getStringValue. The property list
 * matches HRN_Harness_Master name for name.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "HRN_Module_Master" form object.
 */
public class HRN_Module_Master extends Form
{
    /**
     * Forwards type and uid to the Form constructor; property values are held by the superclass.
     */
    public HRN_Module_Master( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * Only levels 2 to 4 of the car class are read, matching the harness form.
     */
    public String get_car_class_level2() throws NotLoadedException
    {
        return getPropertyObject( "car_class_level2" ).getStringValue();
    }


    public String get_car_class_level3() throws NotLoadedException
    {
        return getPropertyObject( "car_class_level3" ).getStringValue();
    }


    public String get_car_class_level4() throws NotLoadedException
    {
        return getPropertyObject( "car_class_level4" ).getStringValue();
    }


    public String get_company_name() throws NotLoadedException
    {
        return getPropertyObject( "company_name" ).getStringValue();
    }


    /**
     * Returned as text through getStringValue rather than as a number.
     */
    public String get_model_year() throws NotLoadedException
    {
        return getPropertyObject( "model_year" ).getStringValue();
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
