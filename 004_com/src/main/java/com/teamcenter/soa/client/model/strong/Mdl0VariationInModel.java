package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0VariationInModel extends POM_object
{
    public Mdl0VariationInModel(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0name property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0name() throws NotLoadedException
    {
        return getPropertyObject("mdl0name").getStringValue();
    }

    /**
     * Gets the value of the mdl0description property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0description() throws NotLoadedException
    {
        return getPropertyObject("mdl0description").getStringValue();
    }

    /**
     * Gets the value of the mdl0product_name property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0product_name() throws NotLoadedException
    {
        return getPropertyObject("mdl0product_name").getStringValue();
    }

    /**
     * Gets the value of the mdl0product_namespace property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0product_namespace() throws NotLoadedException
    {
        return getPropertyObject("mdl0product_namespace").getStringValue();
    }

    /**
     * Gets the value of the mdl0configurator_URL property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0configurator_URL() throws NotLoadedException
    {
        return getPropertyObject("mdl0configurator_URL").getStringValue();
    }

    /**
     * Gets the value of the mdl0model property.
     * @return Mdl0ApplicationModel
     * @exception NotLoadedException 
     * 
     * 
     */
    public Mdl0ApplicationModel get_mdl0model() throws NotLoadedException
    {
        return (Mdl0ApplicationModel)getPropertyObject("mdl0model").getModelObjectValue();
    }
}
