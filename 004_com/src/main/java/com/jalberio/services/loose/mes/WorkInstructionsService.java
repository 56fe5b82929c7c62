/*
 * Joins the three versioned WorkInstructions interfaces in one abstract type, with a factory that
 * picks an implementation from the connection's binding.
 */
package com.jalberio.services.loose.mes;

import com.jalberio.services.loose.mes._2010_09.WorkInstructions;
import com.teamcenter.soa.client.Connection;

public abstract class WorkInstructionsService	implements	WorkInstructions, 
                                                                                                    com.jalberio.services.loose.mes._2012_09.WorkInstructions, 
                                                                                                    com.jalberio.services.loose.mes._2013_05.WorkInstructions
{

	public static WorkInstructionsService getService(Connection connection)
	{
		String binding = connection.getBinding();
		// The match ignores case, so "rest" also yields the REST stub; any other binding throws
		// IllegalArgumentException naming it.
		if (binding.equalsIgnoreCase("REST"))
			return new WorkInstructionsRestBindingStub(connection);
		else
		{
			throw new IllegalArgumentException("The " + binding + " binding is not supported.");
		}
	}
}
