/*
 * Picks the EngineeringDataLoad implementation for a connection's binding: "REST", compared
 * ignoring case, yields the REST stub, and any other binding throws IllegalArgumentException
 * naming it.
 */
package com.teamcenter.services.internal.loose.productionmanagement;

import com.teamcenter.services.internal.loose.productionmanagement._2020_01.EngineeringDataLoad;
import com.teamcenter.soa.client.Connection;

public abstract class EngineeringDataLoadService implements EngineeringDataLoad
{

	public static EngineeringDataLoadService getService(Connection connection)
	{
		if (connection.getBinding().equalsIgnoreCase("REST"))
		{
			return new EngineeringDataLoadRestBindingStub(connection);
		}			
		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");

	}
}
