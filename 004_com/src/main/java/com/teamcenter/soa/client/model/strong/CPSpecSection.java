/*
 * Typed view of a model object that reads its parent specification reference by property name and
 * returns it as a CPSpecification.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class CPSpecSection extends SpecElement
{

    public CPSpecSection( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for parent_specification
    public CPSpecification get_parent_specification() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("parent_specification").getModelObjectValue();
        // A null reference passes this cast unchanged, but an object of another class throws
        // ClassCastException.
        CPSpecification value = (CPSpecification)mo;
        return value;
    }

}
