/*
 * Picks the EngineeringDataLoad implementation for a connection: a REST binding, in any letter
 * case, gets a new EngineeringDataLoadRestBindingStub, and any other binding throws
 * IllegalArgumentException naming that binding.
 */
package com.teamcenter.services.internal.strong.productionmanagement;

import com.teamcenter.services.internal.strong.productionmanagement._2020_01.EngineeringDataLoad;
import com.teamcenter.soa.client.Connection;

public abstract class EngineeringDataLoadService implements EngineeringDataLoad
{
	public static EngineeringDataLoadService getService(Connection connection)
	{
		String protocol = connection.getBinding();
		if ( protocol.equalsIgnoreCase("REST") )
		{
			return new EngineeringDataLoadRestBindingStub(connection);
		}

		throw new java.lang.IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}

}
