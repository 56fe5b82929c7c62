/*
 * Serves as a base for library configuration records, reading an event type, a description and a
 * configured-object reference through getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0LibraryConfiguration extends POM_object
{
	public Lbr0LibraryConfiguration(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_lbr0EventType() throws NotLoadedException
	{ return getPropertyObject("lbr0EventType").getStringValue(); }

	/**
	 * The reference is cast only to POM_object, so callers must narrow it further if they need a
	 * specific type.
	 */
	public POM_object get_lbr0ConfiguredObject() throws NotLoadedException
	{ return (POM_object)getPropertyObject("lbr0ConfiguredObject").getModelObjectValue(); }

	public String get_lbr0Description() throws NotLoadedException
	{ return getPropertyObject("lbr0Description").getStringValue(); }

}
