/*
 * Typed accessors over an identifier object that ties a vendor alias to a part, each reading one
 * named property.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  VendorIdentifier   extends  Identifier
{
	public VendorIdentifier(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Procurable Part number
	*
	**/
	public Item	get_part() throws NotLoadedException
	{
		// The reference is cast to Item, so a non-Item value fails with ClassCastException.
		return	(Item) this.getPropertyObject("part").getModelObjectValue();
	}

	/**
	* Indicates if this is the preferred vendor alias.
	*
	**/
	public String	get_preferred_status() throws NotLoadedException
	{
		return	this.getPropertyObject("preferred_status").getStringValue();
	}

}
