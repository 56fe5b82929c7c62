package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0ModelArtifact extends POM_application_object
{
    public Mdl0ModelArtifact(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0model_object property.
     * @return POM_object
     * @exception NotLoadedException 
     * 
     * 
     */
    public POM_object get_mdl0model_object() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdl0model_object").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0IsInterModelCopy property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0IsInterModelCopy() throws NotLoadedException
    {
        return getPropertyObject("mdl0IsInterModelCopy").getBoolValue();
    }
}
