/*
 * Adds one getter to a configuration context, which reads view_type and casts it to PSViewType; a
 * null reference passes the cast unchanged.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class LineItemConfigContext extends ConfigurationContext
{
	public LineItemConfigContext(final Type type, final String uid)
	{
		super(type, uid);
	}

	public PSViewType get_view_type() throws NotLoadedException
	{ return (PSViewType)getPropertyObject("view_type").getModelObjectValue(); }

}
