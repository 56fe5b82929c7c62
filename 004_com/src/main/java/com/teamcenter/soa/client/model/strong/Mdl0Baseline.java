/*
 * Item subtype with one getter that reads mdl0ModelObject by name and casts it to
 * Mdl0ApplicationModel, throwing ClassCastException for a reference of another class.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0Baseline extends Item
{
    public Mdl0Baseline(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public Mdl0ApplicationModel get_mdl0ModelObject()
        throws NotLoadedException
    {
        return (Mdl0ApplicationModel)getPropertyObject("mdl0ModelObject").getModelObjectValue();
    }
}
