package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0GeomConstraintBucket extends POM_object
{
    public Mdl0GeomConstraintBucket(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0LatestIteration property.
     * @return Integer
     * @exception NotLoadedException 
     * 
     * 
     */
    public int get_mdl0LatestIteration() throws NotLoadedException
    {
        return getPropertyObject("mdl0LatestIteration").getIntValue();
    }

    /**
     * Gets the value of the mdl0OwningObject property.
     * @return Mdl0ModelElement
     * @exception NotLoadedException 
     * 
     * 
     */
    public Mdl0ModelElement get_mdl0OwningObject() throws NotLoadedException
    {
        return (Mdl0ModelElement)getPropertyObject("mdl0OwningObject").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0IsSystemManaged property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0IsSystemManaged() throws NotLoadedException
    {
        return getPropertyObject("mdl0IsSystemManaged").getBoolValue();
    }
}
