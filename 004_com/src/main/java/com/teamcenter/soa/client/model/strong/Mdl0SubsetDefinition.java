package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0SubsetDefinition extends Fnd0RecipeContainer
{
    public Mdl0SubsetDefinition(Type objectType, String uid)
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
     * Gets the value of the Mdl0AttachAttrGroup property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_Mdl0AttachAttrGroup() throws NotLoadedException
    {
        return getPropertyObject("Mdl0AttachAttrGroup").getModelObjectArrayValue();
    }

    /**
     * Gets the value of the mdl0pending_AttachAttrGroup property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_mdl0pending_AttachAttrGroup() throws NotLoadedException
    {
        return getPropertyObject("mdl0pending_AttachAttrGroup").getModelObjectArrayValue();
    }
    /**
     * Gets the value of the mdl0ConfiguredModel property.
     * @return ModelObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject get_mdl0ConfiguredModel() throws NotLoadedException
    {
        return getPropertyObject("mdl0ConfiguredModel").getModelObjectValue();
    }
}
