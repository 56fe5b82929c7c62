/*
 * Exposes the properties of a harness form as typed getters. Each getter names one property,
 * fetches it through the inherited getPropertyObject and returns getStringValue, so all eight
 * values are Strings. The same eight property names and getters appear unchanged in
 * HRN_Module_Master.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Model class for the "HRN_Harness_Master" form object.
 */
public class HRN_Harness_Master extends Form
{
    /**
     * Passes type and uid straight to the Form constructor; no fields are set here.
     */
    public HRN_Harness_Master( Type type, String uid )
    {
        super( type, uid );
    }


    /**
     * The class levels start at 2; this class reads car_class_level2 through car_class_level4 and
     * no level1 property.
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
     * model_year comes back as a String, so any numeric comparison needs parsing by the caller.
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
