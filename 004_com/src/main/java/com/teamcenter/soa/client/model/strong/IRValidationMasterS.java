/*
 * Reads the validations property of a POM object and returns it as an IRValidationResultS array.
 * The code is the same as in IRValidationMasterForm, but it extends POM_object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Model class for the "IRValidationMasterS" POM object.
 */
public class IRValidationMasterS extends POM_object
{
    /**
     * Forwards type and uid to the POM_object constructor.
     */
    public IRValidationMasterS( Type type, String uid )
    {
        super( type, uid );
    }


    public IRValidationResultS[] get_validations() throws NotLoadedException
    {
        // The array is sized to the list, so toArray returns that same array. An element that is
        // not an IRValidationResultS raises ArrayStoreException.
        List<ModelObject> valueList = getPropertyObject( "validations" ).getModelObjectListValue();
        return valueList.toArray( new IRValidationResultS[valueList.size()] );
    }
}
