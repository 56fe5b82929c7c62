package com.galrizo.services.strong.modelcore;

import com.teamcenter.soa.client.Connection;

/**
 * For service related activity, use the SearchService class as the access point which will get the correct service version.
 */
public abstract class SearchService implements com.galrizo.services.strong.modelcore._2011_06.Search,
com.galrizo.services.strong.modelcore._2013_05.Search, com.galrizo.services.strong.modelcore._2014_10.Search, 
com.galrizo.services.strong.modelcore._2017_05.Search, com.galrizo.services.strong.modelcore._2018_06.Search 
{
	/**
	 * Each call builds a new stub; nothing is cached between calls. The binding name is compared
	 * ignoring case, so "rest" and "REST" both match.
	 */
	public static SearchService getService(Connection connection)
	{
		// Only the REST binding is supported.
		if (connection.getBinding().equalsIgnoreCase("REST"))
		{
			return new com.galrizo.services.strong.modelcore.SearchRestBindingStub(connection);
		}
		else
		{
			// Any binding other than REST is rejected here, before any stub is created.
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
		}
	}
}
