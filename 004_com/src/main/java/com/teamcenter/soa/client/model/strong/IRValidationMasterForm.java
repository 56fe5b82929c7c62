/*
 * Reads the validations property of a form and returns it as an array of IRValidationResultS. The
 * list form of the property value is converted into an array typed to that class.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Model class for the "IRValidationMasterForm" form object.
 */
public class IRValidationMasterForm extends Form
{
    /**
     * Forwards type and uid to the Form constructor.
     */
    public IRValidationMasterForm( Type type, String uid )
    {
        super( type, uid );
    }


    public IRValidationResultS[] get_validations() throws NotLoadedException
    {
        // toArray fills the presized array and returns it. An empty list gives a zero-length
        // array, and an element of another class raises ArrayStoreException.
        List<ModelObject> valueList = getPropertyObject( "validations" ).getModelObjectListValue();
        return valueList.toArray( new IRValidationResultS[valueList.size()] );
    }
}
