package com.teamcenter.services.strong.multisite._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Both operations send their items under the input name itemInfo, taken from the annotation rather
 * than from the Java parameter name.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Multisite/2011-06/ImportExport")
@SuppressWarnings("nls")

public interface ImportExport
{

	/**
	 * Registers the item ids of the given items.
	 */
	@InputParam(names = { "itemInfo" })
	public ServiceData registerItemId(Item[] items);

	/**
	 * Unregisters the item ids of the given items.
	 */
	@InputParam(names = { "itemInfo" })
	public ServiceData unregisterItemId(Item[] items);

}
