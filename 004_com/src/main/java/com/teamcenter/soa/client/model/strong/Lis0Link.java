/*
 * Extends Web_Link with link-integration properties, each read by a fixed name through the
 * inherited getPropertyObject. The first four getters match those of Lis0LinkStorage, which
 * extends WebLink rather than Web_Link.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lis0Link extends Web_Link
{
	public Lis0Link(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_lis0extUid() throws NotLoadedException
	{ return getPropertyObject("lis0extUid").getStringValue(); }

	/**
	 * The property name uses a lower-case s, lis0serviceProvider, unlike lis0ServiceProvider in
	 * the dialog and factory classes, so any change to property names must keep this exact
	 * spelling.
	 */
	public Lis0ServiceProvider get_lis0serviceProvider() throws NotLoadedException
	{ return (Lis0ServiceProvider)getPropertyObject("lis0serviceProvider").getModelObjectValue(); }

	public String get_lis0SecondaryRemoteObjType() throws NotLoadedException
	{ return getPropertyObject("lis0SecondaryRemoteObjType").getStringValue(); }

	public String get_lis0RelationType() throws NotLoadedException
	{ return getPropertyObject("lis0RelationType").getStringValue(); }

	public String get_lis0previewUrl() throws NotLoadedException
	{ return getPropertyObject("lis0previewUrl").getStringValue(); }

	/**
	 * Returned as a raw int; no mapping to named levels happens here.
	 */
	public int get_lis0accessibility() throws NotLoadedException
	{ return getPropertyObject("lis0accessibility").getIntValue(); }

	/**
	 * Returned as an uncast ModelObject, unlike lis0site below, which is cast to Lis0Site.
	 */
	public ModelObject get_lis0SiteSelection() throws NotLoadedException
	{ return getPropertyObject("lis0SiteSelection").getModelObjectValue(); }

	public String get_lis0PrimaryObjectType() throws NotLoadedException
	{ return getPropertyObject("lis0PrimaryObjectType").getStringValue(); }

	public Lis0Site get_lis0site() throws NotLoadedException
	{ return (Lis0Site)getPropertyObject("lis0site").getModelObjectValue(); }

}
