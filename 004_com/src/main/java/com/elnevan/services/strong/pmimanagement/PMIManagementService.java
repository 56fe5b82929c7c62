package com.elnevan.services.strong.pmimanagement;

import com.elnevan.services.strong.pmimanagement._2011_12.PMIManagement;
import com.teamcenter.soa.client.Connection;

/**
 * The abstract base class for all versions of
 * the PMIManagement
 * 
 */
public abstract class PMIManagementService implements PMIManagement,
													  com.elnevan.services.strong.pmimanagement._2014_06.PMIManagement,
													  com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement
{

	/**
	 * The type safe implementation of the PMIManagementService.
	 * 
	 * @param connection - Connection to use for operations performed by
	 *        this service.
	 * @return PMIManagementService for the associated Connection.
	 */
	public static PMIManagementService getService(Connection connection)
	{
		// The binding is compared case-insensitively, so "rest" also matches. Every other binding
		// throws IllegalArgumentException. Each call builds a new stub.
		if(connection.getBinding().equalsIgnoreCase("REST"))
		{
			return new PMIManagementRestBindingStub(connection);
		}

		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
