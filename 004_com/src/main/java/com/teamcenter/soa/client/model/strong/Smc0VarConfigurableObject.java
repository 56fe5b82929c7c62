package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Smc0VarConfigurableObject business entity.
*/
public class Smc0VarConfigurableObject extends POM_object
{
    /**
     * Passes the Type and uid to POM_object.
     */
    public Smc0VarConfigurableObject(Type SMC0VarConfigurableObjectType, String uid)
    {
        super(SMC0VarConfigurableObjectType,uid);
    }

    /**
     * Gets the smc0affectedObject property.
     * @return property value.
     */
    public POM_object get_smc0affectedObject() throws NotLoadedException
    {
        // The cast throws ClassCastException for anything that is not a POM_object. A null value
        // is returned as null.
        return (POM_object)getPropertyObject("smc0affectedObject").getModelObjectValue();
    }

}
