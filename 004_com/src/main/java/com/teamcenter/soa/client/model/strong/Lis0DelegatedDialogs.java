/*
 * Reads a delegated dialog's provider, name, URL, size hints, service type, default flag and
 * domain through getPropertyObject, with no state of its own. Lis0FactoryService reads the same
 * provider, name, URL, type, default and domain properties but has no size hints.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lis0DelegatedDialogs extends POM_object
{
	public Lis0DelegatedDialogs(final Type type, final String uid)
	{
		super(type, uid);
	}

	public Lis0ServiceProvider get_lis0ServiceProvider() throws NotLoadedException
	{ return (Lis0ServiceProvider)getPropertyObject("lis0ServiceProvider").getModelObjectValue(); }

	public String get_lis0Name() throws NotLoadedException
	{ return getPropertyObject("lis0Name").getStringValue(); }

	public String get_lis0Url() throws NotLoadedException
	{ return getPropertyObject("lis0Url").getStringValue(); }

	/**
	 * The height and width hints come back as strings, so any numeric use needs parsing by the
	 * caller.
	 */
	public String get_lis0HintHeight() throws NotLoadedException
	{ return getPropertyObject("lis0HintHeight").getStringValue(); }

	public String get_lis0HintWidth() throws NotLoadedException
	{ return getPropertyObject("lis0HintWidth").getStringValue(); }

	public String get_lis0ServiceType() throws NotLoadedException
	{ return getPropertyObject("lis0ServiceType").getStringValue(); }

	/**
	 * Returned as a primitive boolean from getBoolValue.
	 */
	public boolean get_lis0IsDefault() throws NotLoadedException
	{ return getPropertyObject("lis0IsDefault").getBoolValue(); }

	public String get_lis0Domain() throws NotLoadedException
	{ return getPropertyObject("lis0Domain").getStringValue(); }

}
