/*
 * Adds one getter to a resource writer, which reads lis0catalog and casts it to
 * Lis0ProviderCatalog; an object of another class there raises ClassCastException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Lis0CatalogWriter extends Lis0ResourceWriter
{
	public Lis0CatalogWriter(final Type type, final String uid)
	{
		super(type, uid);
	}

	public Lis0ProviderCatalog get_lis0catalog() throws NotLoadedException
	{ return (Lis0ProviderCatalog)getPropertyObject("lis0catalog").getModelObjectValue(); }

}
