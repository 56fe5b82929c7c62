package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0GeomCnstrntBuckSavState extends POM_object
{
    public Mdl0GeomCnstrntBuckSavState(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0Iteration property.
     * @return Integer
     * @exception NotLoadedException 
     * 
     * 
     */
    public int get_mdl0Iteration() throws NotLoadedException
    {
        return getPropertyObject("mdl0Iteration").getIntValue();
    }

    /**
     * Gets the value of the mdl0ConstraintData property.
     * @return Dataset
     * @exception NotLoadedException 
     * 
     * 
     */
    public Dataset get_mdl0ConstraintData() throws NotLoadedException
    {
        return (Dataset)getPropertyObject("mdl0ConstraintData").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0Bucket property.
     * @return Mdl0GeomConstraintBucket
     * @exception NotLoadedException 
     * 
     * 
     */
    public Mdl0GeomConstraintBucket get_mdl0Bucket() throws NotLoadedException
    {
        return (Mdl0GeomConstraintBucket)getPropertyObject("mdl0Bucket").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0AreConstrntsFullySolved property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0AreConstrntsFullySolved() throws NotLoadedException
    {
        return getPropertyObject("mdl0AreConstrntsFullySolved").getBoolValue();
    }
}
