/*
 * Typed view of a stored object with two references read by property name: one is returned as a
 * plain ModelObject and the other is narrowed to Cbm0ColorRule.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cbm0PartMasterInfo extends POM_object
{

    public Cbm0PartMasterInfo( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for cbm0PartMasterReference
    public ModelObject get_cbm0PartMasterReference() throws NotLoadedException
    {
        // There is no cast here, so the reference can be of any class.
        ModelObject value = getPropertyObject("cbm0PartMasterReference").getModelObjectValue();
        return value;
    }
    //Getter for cbm0OwningObject
    public Cbm0ColorRule get_cbm0OwningObject() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cbm0OwningObject").getModelObjectValue();
        Cbm0ColorRule value = (Cbm0ColorRule)mo;
        return value;
    }

}
