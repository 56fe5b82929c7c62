/*
 * Factory that picks the RealizationManagement implementation from the connection's binding name.
 */
package com.renberio.services.internal.loose.realization;

import com.renberio.services.internal.loose.realization._2016_10.RealizationManagement;
import com.teamcenter.soa.client.Connection;

public abstract class RealizationManagementService implements RealizationManagement 
{
	/**
	 * @param connection
	 * @return RealizationManagementService implementation object as per
	 *         supported protocol.
	 */
	public static RealizationManagementService getService(Connection connection)
	{
		// The match ignores case, so "rest" also returns a new REST stub, and each call builds a
		// fresh stub. Any other binding throws IllegalArgumentException with the binding name in
		// its message.
		if( connection.getBinding().equalsIgnoreCase("REST") )
		{
			return new RealizationManagementRestBindingStub(connection);
		}
		else
		{
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
		}
	}
}
