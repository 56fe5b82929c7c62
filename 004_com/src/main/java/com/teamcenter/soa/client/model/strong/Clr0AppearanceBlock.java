package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0AppearanceBlock extends a POM_object related to the owning object with 
 * a group name
 */
public class Clr0AppearanceBlock extends POM_object
{

	public Clr0AppearanceBlock(Type typeObject, String uid)
	{
		super(typeObject, uid);
	}

    /**
     * This property contains the reference to the owning object of
     * this appearance block.
     */
    public POM_object get_clr0OwningObject() throws NotLoadedException
    {
        return (POM_object) getPropertyObject("clr0OwningObject").getModelObjectValue();
    }

    /**
     * This property contains the group name of this appearance block.
     */
    public String get_clr0GroupName() throws NotLoadedException
    {
        return getPropertyObject("clr0GroupName").getStringValue();
    }

}
