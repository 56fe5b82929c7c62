/*
 * Reads a specification element's id, name, description, active flag and parent specification
 * through getPropertyObject. It extends POM_object directly, so it does not inherit the getters of
 * Lbr0LibraryElement, even though both read lbr0ElementId.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0SpecificationElement extends POM_object
{
	public Lbr0SpecificationElement(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_lbr0ElementId() throws NotLoadedException
	{ return getPropertyObject("lbr0ElementId").getStringValue(); }

	public String get_lbr0Name() throws NotLoadedException
	{ return getPropertyObject("lbr0Name").getStringValue(); }

	public String get_lbr0Description() throws NotLoadedException
	{ return getPropertyObject("lbr0Description").getStringValue(); }

	/**
	 * Read with getBoolValue, so callers get a primitive boolean rather than text.
	 */
	public boolean get_lbr0IsActive() throws NotLoadedException
	{ return getPropertyObject("lbr0IsActive").getBoolValue(); }

	public Lbr0Specification get_lbr0Specification() throws NotLoadedException
	{ return (Lbr0Specification)getPropertyObject("lbr0Specification").getModelObjectValue(); }

}
