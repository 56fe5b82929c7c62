package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0ModelElement extends WorkspaceObject
{
    public Mdl0ModelElement(Type objectType, String uid)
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
     * Gets the value of the mdl0is_obsolete property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0is_obsolete() throws NotLoadedException
    {
        return getPropertyObject("mdl0is_obsolete").getBoolValue();
    }

    /**
     * Gets the value of the mdl0Override property.
     * @return Integer
     * @exception NotLoadedException 
     * 
     * 
     */
    public int get_mdl0Override() throws NotLoadedException
    {
        return getPropertyObject("mdl0Override").getIntValue();
    }
    /**
     * Gets the value of the IMAN_specification property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_IMAN_specification() throws NotLoadedException
    {
        return getPropertyObject("IMAN_specification").getModelObjectArrayValue();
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
     * Gets the value of the mdl0HistorySyncStatus property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0HistorySyncStatus() throws NotLoadedException
    {
        return getPropertyObject("mdl0HistorySyncStatus").getStringValue();
    }


    /**
     * Gets the value of the mdl0AttributeGroups property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_mdl0AttributeGroups() throws NotLoadedException
    {
        return getPropertyObject("mdl0AttributeGroups").getModelObjectArrayValue();
    }
}
