/*
 * Factory that returns a new search stub when the connection's binding equals "REST", ignoring
 * case. Any other binding throws IllegalArgumentException, and the message names that binding.
 */
package com.renberio.services.internal.loose.realization;

import com.renberio.services.internal.loose.realization._2016_05.Search;
import com.teamcenter.soa.client.Connection;

public abstract class SearchService implements Search 
{
	/**
	 * @param connection
	 * @return SearchService implementation object as per
	 *         supported protocol.
	 */
	public static SearchService getService(Connection connection)
	{
		if( connection.getBinding().equalsIgnoreCase("REST") )
		{
			return new SearchRestBindingStub(connection);
		}
		else
		{
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
		}
	}
}
