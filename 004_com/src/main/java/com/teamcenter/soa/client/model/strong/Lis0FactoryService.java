/*
 * Reads a factory service's provider, name, URL, service type, default flag and domain through
 * getPropertyObject, each by a fixed property name and a typed accessor.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lis0FactoryService extends POM_object
{
	public Lis0FactoryService(final Type type, final String uid)
	{
		super(type, uid);
	}

	/**
	 * Cast to Lis0ServiceProvider; a null reference passes the cast, and an object of another
	 * class raises ClassCastException.
	 */
	public Lis0ServiceProvider get_lis0ServiceProvider() throws NotLoadedException
	{ return (Lis0ServiceProvider)getPropertyObject("lis0ServiceProvider").getModelObjectValue(); }

	public String get_lis0Name() throws NotLoadedException
	{ return getPropertyObject("lis0Name").getStringValue(); }

	public String get_lis0Url() throws NotLoadedException
	{ return getPropertyObject("lis0Url").getStringValue(); }

	public String get_lis0ServiceType() throws NotLoadedException
	{ return getPropertyObject("lis0ServiceType").getStringValue(); }

	/**
	 * Returned as a primitive boolean via getBoolValue.
	 */
	public boolean get_lis0IsDefault() throws NotLoadedException
	{ return getPropertyObject("lis0IsDefault").getBoolValue(); }

	public String get_lis0Domain() throws NotLoadedException
	{ return getPropertyObject("lis0Domain").getStringValue(); }

}
