/*
 * Typed view of a specification object that reads two properties by name: the authoring system as
 * a string and the spec type as a CPSpecType reference.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class CPSpecification extends Specification
{

    public CPSpecification( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for authoring_system
    public String get_authoring_system() throws NotLoadedException
    {
        String value = getPropertyObject("authoring_system").getStringValue();
        return value;
    }
    //Getter for spec_type
    public CPSpecType get_spec_type() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("spec_type").getModelObjectValue();
        // The cast narrows the generic reference, and a null value stays null.
        CPSpecType value = (CPSpecType)mo;
        return value;
    }

}
