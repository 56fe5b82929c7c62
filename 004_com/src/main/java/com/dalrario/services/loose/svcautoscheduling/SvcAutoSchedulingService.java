/*
 * Chooses the client implementation of the SvcAutoScheduling operations from the connection's
 * binding; the REST stub is the only one offered.
 */
package com.dalrario.services.loose.svcautoscheduling;

import com.dalrario.services.loose.svcautoscheduling._2014_06.SvcAutoScheduling;
import com.teamcenter.soa.client.Connection;

public abstract class SvcAutoSchedulingService implements SvcAutoScheduling
{
	public static SvcAutoSchedulingService getService(Connection connection)
	{
		// The comparison ignores case, so "rest" also matches; any other binding throws.
		if (connection.getBinding().equalsIgnoreCase("REST"))
		{
			return new SvcAutoSchedulingRestBindingStub(connection);
		}
		else
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
