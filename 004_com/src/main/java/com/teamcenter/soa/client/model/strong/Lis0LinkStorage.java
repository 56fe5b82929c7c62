/*
 * Extends WebLink with four string and provider properties read through getPropertyObject. The
 * same property names and getter names also appear on Lis0Link.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lis0LinkStorage extends WebLink
{
	public Lis0LinkStorage(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_lis0extUid() throws NotLoadedException
	{ return getPropertyObject("lis0extUid").getStringValue(); }

	/**
	 * Casts the lis0serviceProvider reference to Lis0ServiceProvider; a null reference passes
	 * through unchanged.
	 */
	public Lis0ServiceProvider get_lis0serviceProvider() throws NotLoadedException
	{ return (Lis0ServiceProvider)getPropertyObject("lis0serviceProvider").getModelObjectValue(); }

	public String get_lis0SecondaryRemoteObjType() throws NotLoadedException
	{ return getPropertyObject("lis0SecondaryRemoteObjType").getStringValue(); }

	public String get_lis0RelationType() throws NotLoadedException
	{ return getPropertyObject("lis0RelationType").getStringValue(); }

}
