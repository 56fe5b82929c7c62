package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This adds only the affected-object reference to POM_object.
 */
public class Att0VarConfigurableObject extends POM_object
{

    /**
     * Create an instance of Att0VarConfigurableObject.
     * @param modelType
     * @param uid
     */
    public Att0VarConfigurableObject(Type modelType, String uid)
    {
        super(modelType, uid);
    }

    /**
     * The affected object
     */
    public POM_object get_att0AffectedObject() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A non-POM_object value throws
        // ClassCastException.
        return((POM_object)getPropertyObject("att0AffectedObject").getModelObjectValue());
    }

}
