/*
 * Item subtype whose one extra getter reads the vm0BVRRef property and casts it to ItemRevision.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  Vm0PrtnrAsgmnt   extends  Item
{
	public Vm0PrtnrAsgmnt(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Link to structure of revision.
	*
	**/
	public ItemRevision	get_vm0BVRRef() throws NotLoadedException
	{
		// A reference that is not an ItemRevision causes ClassCastException at this cast.
		return	(ItemRevision) this.getPropertyObject("vm0BVRRef").getModelObjectValue();
	}

}
