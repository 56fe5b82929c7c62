package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0LinkReference extends POM_object
{
    public Mdl0LinkReference(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0TargetObject property.
     * @return POM_object
     * @exception NotLoadedException 
     * 
     * 
     */
    public POM_object get_mdl0TargetObject() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdl0TargetObject").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0LinkId property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0LinkId() throws NotLoadedException
    {
        return getPropertyObject("mdl0LinkId").getStringValue();
    }
}
