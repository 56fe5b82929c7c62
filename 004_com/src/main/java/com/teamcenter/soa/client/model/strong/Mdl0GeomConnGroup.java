package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0GeomConnGroup extends Mdl0ModelElement
{
    public Mdl0GeomConnGroup(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0End1 property.
     * @return Mdl0ElementThread
     * @exception NotLoadedException 
     * 
     * 
     */
    public Mdl0ElementThread get_mdl0End1() throws NotLoadedException
    {
        return (Mdl0ElementThread)getPropertyObject("mdl0End1").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0End2 property.
     * @return Mdl0ElementThread
     * @exception NotLoadedException 
     * 
     * 
     */
    public Mdl0ElementThread get_mdl0End2() throws NotLoadedException
    {
        return (Mdl0ElementThread)getPropertyObject("mdl0End2").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0LogicalId property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0LogicalId() throws NotLoadedException
    {
        return getPropertyObject("mdl0LogicalId").getStringValue();
    }

    /**
     * Gets the value of the mdl0ConnectionId property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0ConnectionId() throws NotLoadedException
    {
        return getPropertyObject("mdl0ConnectionId").getStringValue();
    }

    /**
     * Gets the value of the mdl0GroupLinks property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_mdl0GroupLinks() throws NotLoadedException
    {
        return getPropertyObject("mdl0GroupLinks").getModelObjectArrayValue();
    }
}
