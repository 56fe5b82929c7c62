/*
 * Typed view of an override record that adds one reference on top of what
 * Ccd0ParmDefOverrideRecord provides: ccd0ConversionRule, narrowed to Fnd0GenericConversionRule.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Ccd0ConvOverrideRecord extends Ccd0ParmDefOverrideRecord
{

    public Ccd0ConvOverrideRecord( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for ccd0ConversionRule
    public Fnd0GenericConversionRule get_ccd0ConversionRule() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("ccd0ConversionRule").getModelObjectValue();
        // Null passes through, and an object of a different class throws ClassCastException.
        Fnd0GenericConversionRule value = (Fnd0GenericConversionRule)mo;
        return value;
    }

}
