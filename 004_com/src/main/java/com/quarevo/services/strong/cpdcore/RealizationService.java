package com.quarevo.services.strong.cpdcore;

import com.quarevo.services.strong.cpdcore._2011_06.Realization;
import com.teamcenter.soa.client.Connection;

/**
 * The RealizationService is the abstract base class for all Service frontends to
 * the Realization Business Object. It is responsible for finding the service that 
 * provides the correct binding stub class.
 *
 */
public abstract class RealizationService implements Realization,
		com.quarevo.services.strong.cpdcore._2017_05.Realization
{
	/**
	 * Returns the RealizationService based on the binding set in the Connection.
	 */
	public static RealizationService getService(Connection connection)
	{
		// Case-insensitive match on the binding name. Without braces, only the return depends on
		// it, and each call returns a new stub.
		if(connection.getBinding().equalsIgnoreCase("REST"))
			return new RealizationRestBindingStub(connection);

		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
