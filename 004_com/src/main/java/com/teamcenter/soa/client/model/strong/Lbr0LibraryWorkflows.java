/*
 * Adds a workflow name and an object-type reference to a library configuration, reading both
 * through getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lbr0LibraryWorkflows extends Lbr0LibraryConfiguration
{
	public Lbr0LibraryWorkflows(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_lbr0WorkflowName() throws NotLoadedException
	{ return getPropertyObject("lbr0WorkflowName").getStringValue(); }

	/**
	 * The type reference is cast to ImanType; an object of another class raises
	 * ClassCastException.
	 */
	public ImanType get_lbr0ObjectType() throws NotLoadedException
	{ return (ImanType)getPropertyObject("lbr0ObjectType").getModelObjectValue(); }

}
